/*
 * Shared test helpers. They read the first API line, pump the main looper until a condition holds,
 * and clear the global UrlConfig.
 */
package com.movie.yqs

import android.os.Looper
import com.movie.yqs.my.UrlConfig
import java.time.Duration
import org.robolectric.Shadows.shadowOf

fun firstLine(): String = App.instance.resources.getStringArray(R.array.api_lines)[0]

/**
 * Each of up to 400 rounds advances looper time by stepMs, so delay() passes fast. The 10 ms real
 * sleep lets IO threads finish pings and HTTP calls. With the default step, the 3-second countdown
 * takes about 30 rounds.
 */
fun runUntil(stepMs: Long = 100, done: () -> Boolean) {
    repeat(400) {
        if (done()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
        Thread.sleep(10)
    }
    throw AssertionError("the app did not get there")
}

/**
 * Clears every field so tests do not see URLs left by earlier ones.
 */
fun resetUrlConfig() = UrlConfig.run {
    baseUrl = ""
    adUrl = ""
    photoUrl = ""
    customerServiceUrl = ""
    backupUrls.clear()
}
