/*
 * Runs the splash line checks. loadBaseUrl pings every API line from resources. loadConfig fetches
 * the app config and pings its ad domains. loadPhotoUrls pings the photo domains and counts down
 * to SplashAction. Every check goes through ping, which passes the first reachable URL and then
 * the whole list to callback objects that the caller picks.
 */
package com.movie.yqs

import androidx.lifecycle.viewModelScope
import com.movie.yqs.base.BaseViewModel
import com.movie.yqs.base.SafeMutableLiveData
import com.movie.yqs.my.MmkvUtil
import com.movie.yqs.my.UrlConfig
import com.movie.yqs.net.ApiClient
import com.movie.yqs.net.RequestHelper
import com.movie.yqs.net.entity.AppConfigBean
import com.movie.yqs.net.entity.PingResult
import com.movie.yqs.util.launchRequest
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashViewModel : BaseViewModel() {
    /**
     * Starts from the string resource, so the view shows something before any config arrives.
     */
    val officialUrl = SafeMutableLiveData<String>().apply { value = App.instance.getString(R.string.official_url) }
    /**
     * Counts rounds of the base line check; BaseUrlPicker reads and raises it.
     */
    var retryCount = 0
    val navigateToMain = SafeMutableLiveData<Boolean>()
    val splashImageUrl = SafeMutableLiveData<String>()
    val showLineCheckFailed = SafeMutableLiveData<Boolean>()
    val progress = SafeMutableLiveData<Int>()
    val progressText = SafeMutableLiveData<String>()

    fun loadBaseUrl() = ping(
        App.instance.resources.getStringArray(R.array.api_lines).toList(),
        PhotoUrlPicker(this, 0),
        PhotoUrlPicker(this, 1)
    )

    fun loadConfig() = launchRequest(viewModelScope, {
        // Uses whatever UrlConfig.baseUrl holds when this request starts.
        ApiClient.configApi().getAppConfig(RequestHelper.commonParams())
    }, {
        MmkvUtil.kv.encode("official_url", it.official_url)
        MmkvUtil.kv.encode("customer_service_url", it.customer_service_url)
        showLineCheckFailed.postValue(false)
        ping(it.ad_domain, AdUrlPicker(this, it), AdUrlPicker(it, this))
    }, ResultToastCallback(0))

    fun loadPhotoUrls(config: AppConfigBean) {
        ping(config.photo_domain, ResultToastCallback(1), PhotoUrlPicker(config, 4))
        splashImageUrl.postValue(config.splash_image)
        viewModelScope.launch {
            PhotoUrlPicker(this@SplashViewModel, 2)(this)
            // Passes 3, 2 and 1 one second apart, so SplashAction starts about three seconds after
            // this coroutine begins.
            for (second in 3 downTo 1) {
                PhotoUrlPicker(this@SplashViewModel, 3)(second)
                delay(1000)
            }
            SplashAction(this@SplashViewModel, 2)()
        }
    }

    // All at once: the first reachable to onFast, then all, in list order, to onAll.
    private fun ping(urls: List<String>, onFast: (PingResult) -> Any?, onAll: (List<PingResult>) -> Any?) =
        viewModelScope.launch {
            // This flag is read and set only inside withContext(Dispatchers.Main), so two
            // reachable pings cannot both pass the check. It is set only after onFast returns.
            var fastDone = false
            // onAll waits for the slowest ping, which can take about 4 seconds when both 2-second
            // timeouts run out. An empty list gives onAll an empty list and never calls onFast.
            onAll(urls.map { url ->
                async(Dispatchers.IO) {
                    PingResult(url, isReachable(url)).also {
                        // A reachable URL that answers after the first one still appears in
                        // onAll's list, but it never reaches onFast.
                        if (it.isReachable) withContext(Dispatchers.Main) { if (!fastDone) onFast(it).also { fastDone = true } }
                    }
                }
            }.awaitAll())
        }

    /**
     * Any response code below 400 counts as reachable. A malformed URL, a refused connection or a
     * timeout throws, and that becomes false.
     */
    private fun isReachable(url: String) = runCatching {
        (URL(url).openConnection() as HttpURLConnection).apply { connectTimeout = 2000; readTimeout = 2000 }.responseCode < 400
    }.getOrDefault(false)
}

object BaseUrlPicker {
    /**
     * Sets the URL first, because ApiClient reads UrlConfig.baseUrl when loadConfig builds its
     * client.
     */
    fun onFastSuccess(vm: SplashViewModel, result: PingResult) {
        UrlConfig.baseUrl = result.url
        vm.loadConfig()
    }

    fun onAllComplete(vm: SplashViewModel, results: List<PingResult>) {
        if (results.none { it.isReachable }) {
            // The check compares the value before ++. Values 0, 1 and 2 retry and 3 posts the
            // failure, so four rounds run and retryCount ends at 4.
            if (vm.retryCount++ < 3) vm.loadBaseUrl() else vm.showLineCheckFailed.postValue(true)
        } else {
            // Appends without clearing, so repeated checks keep adding their unreachable lines.
            UrlConfig.backupUrls.addAll(results.filter { !it.isReachable }.map { it.url })
        }
    }
}
