/*
 * Hand-written binding for the main layout. It looks up four text views when built. For variable
 * id 2 it observes the main page view model's four live data values and writes each value's
 * toString into its view.
 */
package com.movie.yqs.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.movie.yqs.R
import com.movie.yqs.main.MainPageViewModel

class ActivityMainBinding(root: View) : ViewDataBinding(root) {
    val tvHeader: TextView = root.requireViewById(R.id.tv_header)
    val tvAd: TextView = root.requireViewById(R.id.tv_ad)
    val tvUpdate: TextView = root.requireViewById(R.id.tv_update)
    val tvNotice: TextView = root.requireViewById(R.id.tv_notice)

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        // Ignores every other id. The value must be a MainPageViewModel and lifecycleOwner must
        // already be set, or this throws. Each call adds a fresh set of observers.
        if (variableId != 2) return false
        val vm = value as MainPageViewModel
        val owner = lifecycleOwner!!
        vm.headerConfigData.observe(owner) { tvHeader.text = it.toString() }
        vm.homeAdData.observe(owner) { tvAd.text = it.toString() }
        vm.updateInfoData.observe(owner) { tvUpdate.text = it.toString() }
        vm.noReadNoticeData.observe(owner) { tvNotice.text = it.toString() }
        return true
    }
}
