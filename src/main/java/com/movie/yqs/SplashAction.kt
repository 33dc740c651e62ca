/*
 * Runs the two buttons of the line-check failure dialog and the view model's go-to-main action,
 * with kind choosing which one. Cancel lets the user retry by tapping the screen, and it shows the
 * customer-service button if a URL was saved earlier. Retry starts a new line check.
 */
package com.movie.yqs

import android.view.View
import com.movie.yqs.my.MmkvUtil
import com.movie.yqs.my.UrlConfig

class SplashAction(
    val target: Any,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val target = target as SplashActivity
                // 取消操作
                target.canRetry = true

                //拿到自己保存的客服链接，存在时就显示客服
                val savedCustomerServiceUrl =
                    MmkvUtil.kv.decodeString("customer_service_url") ?: ""
                if (savedCustomerServiceUrl.isNotEmpty()) {

                    UrlConfig.customerServiceUrl = savedCustomerServiceUrl

                    target.mBinding.customerServiceBtn.visibility = View.VISIBLE
                }
            }

            1 -> {
                val target = target as SplashActivity
                // The flag is cleared before the check starts, so taps on the root view do nothing
                // while the check runs.
                target.canRetry = false
                target.startLineCheck()
            }

            else -> {
                // Any kind other than 0 or 1 expects a SplashViewModel as the target.
                val target = target as SplashViewModel
                target.navigateToMain.postValue(true)
            }
        }
    }
}
