// Stand-in for the Toaster library (not served): shows each text as an Android toast.
package com.hjq.toast

import android.app.Application
import android.widget.Toast

object Toaster {
    private lateinit var application: Application

    fun init(application: Application) {
        this.application = application
    }

    /**
     * Shows the toast on the calling thread; the real Toaster accepts calls from any thread and
     * shows on the main one.
     */
    fun show(text: CharSequence) = Toast.makeText(application, text, Toast.LENGTH_SHORT).show()
}
