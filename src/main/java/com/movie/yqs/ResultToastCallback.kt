/*
 * Serves many one-argument callbacks from one class, with kind choosing the branch. Most branches
 * log, toast a string argument, or show a fixed message. Kind 1 stores and persists the photo URL.
 * Kinds 5 and 6 save a non-null user and broadcast it on EventBus. Kinds 14 to 18 return text, and
 * every other kind returns Unit.
 */
package com.movie.yqs

import com.hjq.toast.Toaster
import com.movie.yqs.my.MmkvUtil
import com.movie.yqs.my.UrlConfig
import com.movie.yqs.net.entity.PingResult
import com.movie.yqs.net.entity.UserInfoBean
import event.UserInfoEvent
import log.Logger
import org.greenrobot.eventbus.EventBus

class ResultToastCallback(
    val kind: Int,
) : (Any?) -> Any? {
    /**
     * A branch that reads its argument casts it, so an argument of the wrong type throws
     * ClassCastException.
     */
    override fun invoke(it:Any?) : Any? {
        when (kind) {
            0 -> {
                val it = it as String

                Logger.d("SplashViewModel", "loadConfig: " + it)
            }

            1 -> {
                val it = it as PingResult
                Logger.d("avg", "----onFastSuccess---photoImageUrl: ${it.url}")
                UrlConfig.photoUrl = it.url

                // The photo URL is persisted under "image_url", next to the in-memory value set
                // above.
                MmkvUtil.kv.encode("image_url", it.url)
            }

            2 -> {
            }

            3 -> {
            }

            4 -> {
            }

            5 -> {
                // A null user is ignored: nothing is saved and no event is posted.
                val it = it as UserInfoBean?
                if (it != null) {
                    MmkvUtil.saveUserInfo(it)
                    // The user is saved before the event is posted, so subscribers that read
                    // storage see the new user.
                    EventBus.getDefault().post(
                        UserInfoEvent(it)
                    )
                }
            }

            6 -> {
                val it = it as UserInfoBean?
                if (it != null) {
                    MmkvUtil.saveUserInfo(it)
                    EventBus.getDefault().post(
                        UserInfoEvent(it)
                    )
                }
            }

            7 -> {
                val it = it as String

                Toaster.show(it)
            }

            8 -> {
                val it = it as String

                Toaster.show(it)
            }

            9 -> {
                val it = it as String

                Toaster.show(it)
            }

            10 -> {
                val it = it as String

                Toaster.show(it)
            }

            11 -> {
            }

            12 -> {
                // Kinds 12, 27 and 28 ignore their argument and show fixed text.
                Toaster.show("操作成功")
            }

            13 -> {
                val it = it as String

                Toaster.show(it)
            }

            14 -> {
                val it = it as Byte

                // The byte is rendered as two uppercase hex digits. For example, 10 gives "0A",
                // and -1 gives "FF" because the formatter treats a negative byte as unsigned.
                return String.format("%02X", it)
            }

            15 -> {
                // Casting to the non-null type Any throws when the argument is null.
                return (it as Any).toString()
            }

            16 -> {
                return (it as Any).toString()
            }

            17 -> {
                return (it as Any).toString()
            }

            18 -> {
                return (it as Any).toString()
            }

            19 -> {
            }

            20 -> {
            }

            21 -> {
            }

            22 -> {
            }

            23 -> {
                val it = it as String

                Toaster.show(it)
            }

            24 -> {
            }

            25 -> {
            }

            26 -> {
            }

            27 -> {
                Toaster.show("提交反馈成功")
            }
            28 -> {
                // The message is fixed, and the argument is not read.
                Toaster.show("连接失败，请检查验证码是否正确")
            }

            else -> {
                // This branch catches kind 29, every higher kind and any negative kind.
                Toaster.show("已推送至电视Tv")
            }
        }
        // Every branch without its own return, including the empty ones, returns Unit.
        return Unit
    }
}
