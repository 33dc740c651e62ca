/*
 * Hand-written binding for the splash layout. Construction looks up every view with
 * requireViewById, so a layout without one of these ids throws. For variable id 2 it observes
 * three of the splash view model's live data: the official URL, the countdown text and the
 * progress. The other views are fields only, with no observer here.
 */
package com.movie.yqs.databinding

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.movie.yqs.R
import com.movie.yqs.SplashViewModel

class ActivitySplashBinding(root: View) : ViewDataBinding(root) {
    val vToolbar: View = root.requireViewById(R.id.v_toolbar)
    val tvSkip: TextView = root.requireViewById(R.id.tv_skip)
    val tvStatus: TextView = root.requireViewById(R.id.tv_status)
    val ivImage: ImageView = root.requireViewById(R.id.iv_image)
    val customerServiceBtn: View = root.requireViewById(R.id.customer_service_btn)
    val tvOfficialUrl: TextView = root.requireViewById(R.id.tv_official_url)
    val tvTime: TextView = root.requireViewById(R.id.tv_time)
    val pbProgress: ProgressBar = root.requireViewById(R.id.pb_progress)

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        // Returns false for any other id. Otherwise the value must be a SplashViewModel and
        // lifecycleOwner must be set, or the cast or !! throws.
        if (variableId != 2) return false
        val vm = value as SplashViewModel
        val owner = lifecycleOwner!!
        vm.officialUrl.observe(owner) { tvOfficialUrl.text = it }
        vm.progressText.observe(owner) { tvTime.text = it }
        vm.progress.observe(owner) { pbProgress.progress = it }
        return true
    }
}
