/*
 * Stores the Application in the global App.instance for code that has no Context, then initializes
 * MMKV and Toaster before any screen uses them.
 */
package com.movie.yqs

import android.app.Application
import com.hjq.toast.Toaster
import com.tencent.mmkv.MMKV

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        MMKV.initialize(this)
        Toaster.init(this)
    }

    companion object {
        lateinit var instance: App
    }
}
