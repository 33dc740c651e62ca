// Stand-in for the data-binding runtime's ViewDataBinding (not served; its generator needs the
// Android Gradle plugin): the members the app's hand-written bindings use.
package androidx.databinding

import android.view.View
import androidx.lifecycle.LifecycleOwner

abstract class ViewDataBinding(val root: View) {
    /**
     * Only stored here; the real ViewDataBinding also attaches its live-data observers to the new
     * owner.
     */
    var lifecycleOwner: LifecycleOwner? = null

    abstract fun setVariable(variableId: Int, value: Any?): Boolean
}
