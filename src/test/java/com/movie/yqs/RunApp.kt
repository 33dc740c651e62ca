/*
 * Runs the app end to end against a local ApiServer and prints what each screen and the server
 * recorded.
 */
package com.movie.yqs

import com.movie.yqs.main.MainActivity
import com.movie.yqs.my.UrlConfig
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ApiServer

/** The app's start (README); not a test. */
@RunWith(RobolectricTestRunner::class)
class RunApp {
    @Test
    fun run() = ApiServer(firstLine()).use { server ->
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Shows the first state, then waits until the splash finishes and prints the countdown's
        // last text.
        with(splash.mBinding) {
            println("Splash: ${tvStatus.text} ${tvOfficialUrl.text}")
            runUntil { splash.isFinishing }
            println("Splash: countdown ${tvTime.text}, image shown ${ivImage.drawable != null}")
        }
        println("Lines: base ${UrlConfig.baseUrl} ad ${UrlConfig.adUrl} photo ${UrlConfig.photoUrl} backup ${UrlConfig.backupUrls}")
        // Starts MainActivity from the intent the splash launched, as the app would.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        // Uses 500 ms steps, so up to 200 seconds of looper time pass while waiting for the three
        // reports.
        runUntil(500) { server.reports.size == 3 }
        with(main.mBinding) { listOf(tvHeader, tvAd, tvUpdate, tvNotice).forEach { println("Main: ${it.text}") } }
        server.reports.forEach { println("Server recorded: $it") }
    }
}
