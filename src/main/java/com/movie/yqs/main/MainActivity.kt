/*
 * The main screen. Its binding config hands the view model to the binding under id 2. init then
 * starts every data load, report and timer at once in viewModelScope, and each writes its result
 * to live data that the binding shows.
 */
package com.movie.yqs.main

import android.content.Context
import android.content.Intent
import androidx.lifecycle.viewModelScope
import binding.DataBindingConfig
import com.movie.yqs.R
import com.movie.yqs.base.activity.BaseVDBActivity
import com.movie.yqs.databinding.ActivityMainBinding
import com.movie.yqs.my.UrlConfig
import com.movie.yqs.util.launchRequest
import kotlinx.coroutines.launch

class MainActivity : BaseVDBActivity<MainPageViewModel, ActivityMainBinding>() {

    override fun getDataBindingConfig() = DataBindingConfig(R.layout.activity_main).apply {
        // Id 2 is the id both hand-written bindings accept. mViewModel is already set when
        // BaseVDBActivity calls this.
        bindingParams.put(2, mViewModel)
    }

    /**
     * Each call starts its own coroutine, so a failed request does not stop the others;
     * launchRequest and runCatching catch their errors.
     */
    override fun init() = with(mViewModel) {
        getHeaderConfig()
        getHomeAdInfo()
        launchRequest(viewModelScope, { checkAppUpdate() }, { updateInfoData.postValue(it) })
        launchRequest(viewModelScope, { getNoReadNoticeData() }, { noReadNoticeData.postValue(it) })
        viewModelScope.launch { delayReportChannel() }
        viewModelScope.launch { delayReportDeviceInfo() }
        viewModelScope.launch { runCatching { reportDomainError(UrlConfig.backupUrls) } }
        viewModelScope.launch { startTimer() }
        // with returns its last expression, and init must return Unit rather than the last Job.
        Unit
    }

    companion object {
        fun actionStart(context: Context) = context.startActivity(Intent(context, MainActivity::class.java))
    }
}
