/*
 * Tests ResultToastCallback kinds through the effects the tests can see: events on EventBus, the
 * stored user_info value, the latest toast text, and returned strings.
 */
package com.movie.yqs

import com.movie.yqs.my.MmkvUtil
import com.movie.yqs.net.entity.UserInfoBean
import event.UserInfoEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ResultToastCallbackTest {
    class Subscriber {
        val ids = mutableListOf<Long>()

        /**
         * The default thread mode delivers on the posting thread, so ids is filled before the
         * assertions.
         */
        @Subscribe
        fun onUserInfo(event: UserInfoEvent) {
            ids += event.user.id
        }
    }

    @Test
    fun userInfoKindsStoreAndPost() {
        val subscriber = Subscriber().also(EventBus.getDefault()::register)
        // Null stores nothing, so user_info is still absent.
        ResultToastCallback(5)(null)
        assertNull(MmkvUtil.kv.decodeString("user_info"))
        ResultToastCallback(5)(UserInfoBean(7, "ann"))
        ResultToastCallback(6)(UserInfoBean(8, "bob"))
        // Unregistered before asserting, because EventBus.getDefault is shared across the process.
        EventBus.getDefault().unregister(subscriber)
        // Kinds 5 and 6 both post the user, and the second save overwrites the first, so only
        // bob's JSON remains.
        assertEquals(listOf(7L, 8L), subscriber.ids)
        assertEquals("{\"id\":8,\"nickname\":\"bob\"}", MmkvUtil.kv.decodeString("user_info"))
    }

    @Test
    fun toastKindsShowTheirText() {
        for ((kind, text) in mapOf(7 to "x", 12 to "操作成功", 27 to "提交反馈成功", 28 to "连接失败，请检查验证码是否正确", 99 to "已推送至电视Tv")) {
            // Kind 7 shows its argument; the other kinds show their fixed text whatever the
            // argument is.
            ResultToastCallback(kind)("x")
            assertEquals(text, ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun formattingKinds() {
        // Kind 14 gives two uppercase hex digits per byte: 10 becomes "0A", and -1 is read as 255,
        // which becomes "FF".
        assertEquals(listOf("0A", "FF"), listOf<Byte>(10, -1).map(ResultToastCallback(14)))
        assertEquals("42", ResultToastCallback(15)(42))
        // Kind 15 throws on null rather than returning "null".
        assertThrows(NullPointerException::class.java) { ResultToastCallback(15)(null) }
    }
}
