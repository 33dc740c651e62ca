package com.movie.yqs

import android.view.View
import com.movie.yqs.main.MainActivity
import com.movie.yqs.my.CustomerServiceActivity
import com.movie.yqs.util.ImageUtil
import com.movie.yqs.util.UiUtil

/**
 * One class serves several callbacks, and kind chooses the branch. Each branch that reads its
 * argument casts it, so a value of the wrong type throws ClassCastException.
 */
class SplashCallback(
    val activity: SplashActivity,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(it:Any?) {
        when (kind) {
            // 进入首页
            0 -> {
                // The value is not read, so false also opens the main screen.
                MainActivity.actionStart(activity)
                activity.finish()
            }

            // 显示启动图
            1 -> {
                val it = it as String

                ImageUtil.loadImage(activity.mBinding.ivImage, it)
            }

            // 线路检测结果
            2 -> {
                val it = it as Boolean
                // Progress is hidden on every result, and the dialog appears only when the check
                // failed.
                activity.hideStateProgress()
                if (it) {
                    activity.mBinding.tvStatus.text = "线路检测失败，请稍后10分钟重试"
                    // Cancel uses action 0, which enables tap-to-retry and the customer service
                    // button. Retry uses action 1, which restarts the check.
                    UiUtil.showConfirmDialog(
                        activity,
                        "初始化失败，请稍后10分钟重试",
                        "取消",
                        "重试",
                        false,
                        SplashAction(activity, 0),
                        SplashAction(activity, 1)
                    )
                }
            }

            // 点击事件
            else -> {
                val it = it as View

                when (it.id) {
                    activity.mBinding.root.id -> {
                        // A tap on the root retries only after the dialog was cancelled.
                        if (activity.canRetry) {
                            activity.startLineCheck()
                        }
                    }

                    activity.mBinding.tvSkip.id -> {
                        MainActivity.actionStart(activity)
                        activity.finish()
                    }

                    activity.mBinding.customerServiceBtn.id -> CustomerServiceActivity.jumpTo(
                        activity
                    )

                    else -> {}
                }
            }
        }
    }
}
