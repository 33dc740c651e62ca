/*
 * Device facts for reports. Width and height are read in pixels from the system metrics on each
 * access, the version is read once, and gpu is always null.
 */
package device

import android.content.res.Resources
import android.os.Build

object DeviceInfo {
    val gpu: String? = null
    val width: String? get() = Resources.getSystem().displayMetrics.widthPixels.toString()
    val height: String? get() = Resources.getSystem().displayMetrics.heightPixels.toString()
    val version: String? = Build.VERSION.RELEASE
}
