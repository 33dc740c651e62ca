/*
 * Main screen tests. They check the shown data and the reports against ApiServer, behavior without
 * a server, and the stay-time rules of executeTask called directly.
 */
package com.movie.yqs.main

import com.movie.yqs.firstLine
import com.movie.yqs.my.AppPrefs
import com.movie.yqs.my.UrlConfig
import com.movie.yqs.resetUrlConfig
import com.movie.yqs.runUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import server.ApiServer

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val prefs = AppPrefs.instance

    /**
     * The base URL is set directly instead of by a splash check. The "dead" backup must show up in
     * the domain_error report.
     */
    private fun start(baseUrl: String) = resetUrlConfig().let {
        UrlConfig.baseUrl = baseUrl
        UrlConfig.backupUrls += "dead"
        buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun mainScreenShowsDataAndReports() = ApiServer(firstLine()).use { server ->
        val binding = start(firstLine()).mBinding
        // Waits for the three reports and for the notice text, which arrives last.
        runUntil { server.reports.size == 3 && binding.tvNotice.text.isNotEmpty() }
        assertEquals("{title=Movies, tabs=[Home, Films, Series]}", binding.tvHeader.text)
        assertTrue(binding.tvAd.text.startsWith("{image=${firstLine()}splash.png"))
        assertTrue(binding.tvUpdate.text.contains("version=1.2, need_update=true"))
        assertEquals("NoReadBean(count=2)", binding.tvNotice.text)
        // Sorting puts the reports in the order channel, device, domain_error, which the regex
        // expects.
        val reports = server.reports.sorted().joinToString("\n")
        assertTrue(Regex("channel \\{.*\"channel\":\"official\".*\ndevice \\{.*\"width\":\"320\".*\ndomain_error \\{.*\\[\"dead\"]").containsMatchIn(reports))
        assertTrue(prefs.getStayTime() >= 20)
    }

    @Test
    fun failedHeaderRequestPostsNothingAndScreenGoesOn() {
        val activity = start("http://127.0.0.1:8977/")
        // No server answers on 8977. One-second steps let the stay time reach 40 while every
        // request fails.
        runUntil(1000) { prefs.getStayTime() == 40 }
        assertNull(activity.mViewModel.headerConfigData.value)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun executeTaskRules() = ApiServer(firstLine()).use { server ->
        UrlConfig.baseUrl = firstLine()
        val now = System.currentTimeMillis()
        val longAgo = now - 31 * 60_000
        // runBlocking waits for one executeTask run. Afterwards it reads the stored values, with 0
        // as the default report time.
        fun tick(stayTime: Int, lastReport: Long): Pair<Int, Long> {
            prefs.saveStayTime(stayTime)
            prefs.saveLastReportTime(lastReport)
            runBlocking { MainPageViewModel().executeTask() }
            return prefs.getStayTime() to prefs.getLastReportTime(0)
        }
        // A report one minute ago: the stay time grows by 20 and nothing is sent.
        assertEquals(60 to now - 60_000, tick(40, now - 60_000))
        // A report 31 minutes ago: 100 is sent, the stay time becomes 20, and the report time
        // moves to now.
        assertTrue(tick(100, longAgo).let { it.first == 20 && it.second >= now })
        assertTrue("\"stay_time\":100" in server.reports.single())
        // Zero and negative stay times leave both values as they were.
        assertEquals(0 to longAgo, tick(0, longAgo))
        assertEquals(-1 to longAgo, tick(-1, longAgo))
        // Exactly one of the two non-positive runs reached the server, which answers such reports
        // with code 400.
        assertEquals(2, server.reports.size)
    }
}
