/*
 * Backs the main screen by fetching remote config, ads, update and notice data, and by running
 * background reports. The two fire-and-forget fetches run in viewModelScope and post their results
 * into LiveData fields. The suspend methods run in the caller's coroutine and either return the
 * raw response or report to the server. startTimer drives executeTask every 20 seconds, which
 * keeps a running stay-time total in AppPrefs; lastReportTime and stayTimeSeconds only hold the
 * values last read from or written there.
 */
package com.movie.yqs.main

import androidx.lifecycle.viewModelScope
import com.movie.yqs.ResultToastCallback
import com.movie.yqs.base.BaseViewModel
import com.movie.yqs.base.SafeMutableLiveData
import com.movie.yqs.my.AppPrefs
import com.movie.yqs.my.ChannelConfig
import com.movie.yqs.net.ApiClient
import com.movie.yqs.net.RequestHelper
import com.movie.yqs.net.bean.BaseModel
import com.movie.yqs.net.entity.NoReadBean
import com.movie.yqs.net.entity.UpdateInfoBean
import com.movie.yqs.util.launchRequest
import device.DeviceInfo
import kotlinx.coroutines.delay
import logging.LogUtils

class MainPageViewModel : BaseViewModel() {

    val headerConfigData = SafeMutableLiveData<Any>()
    val homeAdData = SafeMutableLiveData<Any>()
    val updateInfoData = SafeMutableLiveData<Any>()
    val noReadNoticeData = SafeMutableLiveData<Any>()
    val domainErrorData = SafeMutableLiveData<Any>()
    val appUpdateData = SafeMutableLiveData<Any>()
    val stayTimeData = SafeMutableLiveData<Any>()
    val loadingState = SafeMutableLiveData<Any>()
    val toastMessage = SafeMutableLiveData<Any>()
    val errorMessage = SafeMutableLiveData<Any>()

    var autoReportEnabled = true
    var lastReportTime: Long = 0
    var stayTimeSeconds: Int = 20
    var reportPending: Boolean = false


    /**
     * Unlike getHomeAdInfo, this also passes a ResultToastCallback to launchRequest, and a success
     * result is posted to headerConfigData.
     */
    fun getHeaderConfig() {
        launchRequest(
            viewModelScope,
            {
                val params = RequestHelper.commonParams()
                ApiClient.configApi().getHeaderConfig(params)
            },
            { headerConfigData.postValue(it) },
            ResultToastCallback(2)
        )
    }

    fun getHomeAdInfo() {
        launchRequest(
            viewModelScope,
            {
                val params = RequestHelper.commonParams()
                ApiClient.configApi().getHomeAdInfo(params)
            },
            { homeAdData.postValue(it) }
        )
    }

    /**
     * Returns the response model without touching any LiveData, so the caller handles the result
     * code and any thrown error.
     */
    suspend fun checkAppUpdate(): BaseModel<UpdateInfoBean> {
        val params = RequestHelper.commonParams()
        return ApiClient.userApi().checkAppUpdate(params)
    }

    suspend fun getNoReadNoticeData(): BaseModel<NoReadBean> {
        val params = RequestHelper.commonParams()
        return ApiClient.userApi().getNoReadNotice(params)
    }

    /**
     * Both values are reloaded from AppPrefs on every call, so the prefs, not these fields, carry
     * the running state between ticks.
     */
    suspend fun executeTask() {
        val now = System.currentTimeMillis()
        lastReportTime = AppPrefs.instance.getLastReportTime(currentTime = now)
        stayTimeSeconds = AppPrefs.instance.getStayTime()
        if (stayTimeSeconds >= 0) {
            // report the accumulated stay time at most once every 30 minutes
            if (now - lastReportTime > 1000 * 30 * 60) {
                val params = RequestHelper.commonParams().apply {
                    put("stay_time", stayTimeSeconds)
                    put("device_id", AppPrefs.getDeviceId())
                    put("product_type", 1)
                }
                val r = ApiClient.userApi().reportStayTime(params)
                // Only a 200 response resets the total and moves the report time forward. On any
                // other code nothing is saved, so the next tick retries with the same total.
                if (r.code == 200) {
                    stayTimeSeconds = 20
                    AppPrefs.instance.saveStayTime(sec = stayTimeSeconds)
                    AppPrefs.instance.saveLastReportTime(currentTime = now)
                }
            } else {
                AppPrefs.instance.saveLastReportTime(currentTime = lastReportTime)
                // For example, a stored total of 40 with 10 minutes since the last report becomes
                // 60. Each 20-second tick adds 20, so the total roughly follows elapsed seconds.
                stayTimeSeconds += 20
                AppPrefs.instance.saveStayTime(sec = stayTimeSeconds)
            }
        }
    }

    suspend fun delayReportChannel() {
        delay(2000)
        try {
            RequestHelper.reportChannel(ChannelConfig.channel)
        } catch (e: Exception) {
            LogUtils.d("avg", "---------report error:" + e)
        }
    }

    suspend fun delayReportDeviceInfo() {
        delay(5000)
        try {
            // Null device fields are sent as empty strings.
            val gpu = DeviceInfo.gpu ?: ""
            val width = DeviceInfo.width ?: ""
            val height = DeviceInfo.height ?: ""
            val version = DeviceInfo.version ?: ""
            LogUtils.d(
                "avg",
                "---gpu:" + gpu + "---width:" + width + "---height:" + height + "----version:" + version
            )
            RequestHelper.reportDeviceInfo(gpu, width, height, version)
        } catch (e: Exception) {
            LogUtils.d("avg", "---------report error:" + e)
        }
    }

    /**
     * Unlike the other delayed reports, this has no try block, so a failed request throws to the
     * caller after the 2-second wait.
     */
    suspend fun reportDomainError(urls: List<String>) {
        delay(2000)
        val params = RequestHelper.commonParams().apply {
            put("domains", urls)
        }
        ApiClient.configApi().reportDomainError(params)
    }

    /**
     * Never returns on its own, so it ends only when its coroutine is cancelled. Because delay
     * sits outside the try, cancellation surfaces there and stops the loop.
     */
    suspend fun startTimer() {
        while (true) {
            try {
                executeTask()
            } catch (e: Exception) {
                // a failed report is retried on the next tick
            }
            delay(1000L * 20)
        }

    }

}
