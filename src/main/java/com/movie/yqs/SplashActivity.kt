/*
 * Splash screen that runs the line check on start and reacts to the view model. init restores the
 * saved official URL, routes clicks on three views to one SplashCallback, and starts the check.
 * The observers set up in startObserve open the main screen, load the splash image and report a
 * failed check. canRetry is shared with SplashAction and SplashCallback and controls whether
 * tapping the root view retries.
 */
package com.movie.yqs

import android.view.View
import androidx.lifecycle.Observer
import binding.DataBindingConfig
import com.gyf.immersionbar.ImmersionBar
import com.movie.yqs.base.activity.BaseVDBActivity
import com.movie.yqs.databinding.ActivitySplashBinding
import com.movie.yqs.my.MmkvUtil
import com.movie.yqs.util.UiUtil

class SplashActivity : BaseVDBActivity<SplashViewModel, ActivitySplashBinding>() {

    companion object {
        const val defaultCode = 0
    }

    /**
     * 是否可以重试
     */
    var canRetry: Boolean = false

    override fun getDataBindingConfig(): DataBindingConfig {
        val config = DataBindingConfig(R.layout.activity_splash)
        val params = config.bindingParams
        // 2 为页面 ViewModel 的绑定变量 id
        if (params.get(2) == null) {
            params.put(2, mViewModel)
        }
        return config
    }

    override fun init() {
        ImmersionBar.with(this)
            .titleBar(mBinding.vToolbar)
            .init()

        val officialUrl = MmkvUtil.kv.decodeString("official_url") ?: ""
        // An empty or missing saved URL leaves the view model's current value unchanged.
        if (officialUrl.isNotEmpty()) {
            mViewModel.officialUrl.value = officialUrl
        }
        // One kind 3 callback serves all three views and tells them apart by view id.
        UiUtil.onClick(
            arrayOf<View>(mBinding.root, mBinding.tvSkip, mBinding.customerServiceBtn),
            SplashCallback(this, 3)
        )

        startLineCheck()
    }

    fun startLineCheck()
    {
        mBinding.tvStatus.text = "线路检测中，请稍等..."
        showStateLoading()

        // The retry counter is reset on every check, so a manual retry starts counting from zero.
        mViewModel.retryCount = 0
        mViewModel.loadBaseUrl()
    }

    override fun startObserve() {
        // Kinds 0, 1 and 2 map to opening the main screen, showing the splash image and showing
        // the check result.
        mViewModel.navigateToMain.observe(this, Observer(SplashCallback(this, 0)))

        mViewModel.splashImageUrl.observe(this, Observer(SplashCallback(this, 1)))

        mViewModel.showLineCheckFailed.observe(this, Observer(SplashCallback(this, 2)))
    }

}
