/*
 * Splash screen tests. They run the real line check against ApiServer or against no server at all,
 * then follow the dialogs and buttons, and check the URLs left in UrlConfig and MMKV.
 */
package com.movie.yqs

import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.movie.yqs.main.MainActivity
import com.movie.yqs.my.CustomerServiceActivity
import com.movie.yqs.my.MmkvUtil
import com.movie.yqs.my.UrlConfig
import com.movie.yqs.net.entity.AppConfigBean
import com.movie.yqs.net.entity.PingResult
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog
import server.ApiServer

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    /**
     * The status text shown while lines are being checked.
     */
    private val checking = "线路检测中，请稍等..."

    /**
     * UrlConfig is a global object, so it is cleared before each activity is built.
     */
    private fun start() = resetUrlConfig().let { buildActivity(SplashActivity::class.java).setup().get() }

    /**
     * Each call takes the next started intent off the queue, so a second call returns the next
     * one.
     */
    private fun SplashActivity.opened() = shadowOf(this).nextStartedActivity

    @Test
    fun lineCheckChoosesUrlsAndOpensMain() = ApiServer(firstLine()).use {
        // Stored before start, so the test can see the stored value win over the resource string.
        MmkvUtil.kv.encode("official_url", "stored")
        val activity = start()
        val self = firstLine()
        with(activity.mBinding) {
            assertEquals("stored$checking", "${tvOfficialUrl.text}${tvStatus.text}")
            assertTrue(vToolbar.paddingTop > 0)
            // Waits until the splash has finished, the image is drawn, and three unreachable URLs
            // are recorded.
            runUntil { activity.isFinishing && ivImage.drawable != null && UrlConfig.backupUrls.size == 3 }
            // The countdown's last value stays on screen.
            assertEquals("1", tvTime.text)
        }
        assertEquals(MainActivity::class.java.name, activity.opened().component!!.className)
        assertEquals(listOf(self, self, self), listOf(UrlConfig.baseUrl, UrlConfig.adUrl, UrlConfig.photoUrl))
        // Builds ports 8977, 8978 and 8978. Sorting makes the check independent of which list was
        // added first.
        assertEquals(listOf(7, 8, 8).map { "http://127.0.0.1:897$it/" }, UrlConfig.backupUrls.sorted())
        // The server replaces {self} in data.json with its own address, so the stored URL is its
        // address plus "service".
        assertEquals(self + "service", MmkvUtil.kv.decodeString("customer_service_url"))
    }

    @Test
    fun failedCheckOffersCancelAndRetry() {
        MmkvUtil.kv.encode("customer_service_url", "cs")
        val activity = start()
        runUntil { getLatestAlertDialog() != null }
        // One first round and three retries run before the failure shows.
        assertEquals(4, activity.mViewModel.retryCount)
        assertEquals("线路检测失败，请稍后10分钟重试", activity.mBinding.tvStatus.text)

        // Cancelling turns on the retry state and shows the customer service button, with the URL
        // taken from MMKV.
        getLatestAlertDialog().getButton(BUTTON_NEGATIVE).performClick()
        runUntil { activity.canRetry }
        assertEquals(View.VISIBLE to "cs", activity.mBinding.customerServiceBtn.visibility to UrlConfig.customerServiceUrl)

        // First a tap on the root and then the positive button of the next dialog; each one must
        // bring up a new dialog, and canRetry is off afterwards.
        repeat(2) {
            val shown = getLatestAlertDialog()
            (if (it == 0) activity.mBinding.root else shown.getButton(BUTTON_POSITIVE)).performClick()
            runUntil { getLatestAlertDialog() != shown }
        }
        assertFalse(activity.canRetry)
    }

    @Test
    fun skipAndCustomerServiceButtons() {
        // No server is needed, because the buttons work before the check ends.
        val activity = start()
        activity.mBinding.tvSkip.performClick()
        assertEquals(MainActivity::class.java.name, activity.opened().component!!.className)
        assertTrue(activity.isFinishing)

        UrlConfig.customerServiceUrl = "cs"
        activity.mBinding.customerServiceBtn.performClick()
        // Opens the customer service screen from the second started intent, as the button would.
        val page = buildActivity(CustomerServiceActivity::class.java, activity.opened()).setup().get()
        // The activity's only content is the WebView.
        val webView = page.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals("cs", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun allUnreachableTakesFirstDomainAndSetUrlIsKept() {
        // Drives the picker objects directly, with no server. Port 8978 does not answer, so the
        // callbacks fed in below decide the result.
        resetUrlConfig()
        val (a, b, c, d) = (1..4).map { "http://127.0.0.1:8978/$it" }
        val config = AppConfigBean("", "", "splash", listOf(a, b), listOf(c, d))
        val vm = SplashViewModel()
        fun pick(first: Boolean) {
            // Ad results come first in the order d, b; photo results come in the order b, d.
            AdUrlPicker(config, vm)(listOf(PingResult(d, first), PingResult(b, false)))
            PhotoUrlPicker(config, 4)(listOf(PingResult(b, first), PingResult(d, false)))
            // Runs the posted main-thread work, including postValue.
            shadowOf(Looper.getMainLooper()).idle()
        }
        // With nothing reachable, the first domain of each list is chosen, the splash image is
        // posted, and no backup is recorded.
        pick(false)
        assertEquals(listOf(a, c, "splash"), listOf(UrlConfig.adUrl, UrlConfig.photoUrl, vm.splashImageUrl.value))
        assertEquals(emptyList<String>(), UrlConfig.backupUrls)

        // Cleared, so the next round can show that nothing new was posted.
        vm.splashImageUrl.value = null
        // A reachable URL now arrives, but the URLs already set stay. Only the unreachable b and d
        // are recorded as backups.
        pick(true)
        assertEquals(listOf(a, c, null), listOf(UrlConfig.adUrl, UrlConfig.photoUrl, vm.splashImageUrl.value))
        assertEquals(listOf(b, d), UrlConfig.backupUrls)

        // With the ad URL empty again, the reachable d is taken.
        UrlConfig.adUrl = ""
        AdUrlPicker(config, vm)(listOf(PingResult(b, false), PingResult(d, true)))
        assertEquals(d, UrlConfig.adUrl)
    }
}
