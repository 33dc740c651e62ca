/*
 * Gives the default MMKV instance on each access and saves the user as Gson JSON under user_info.
 */
package com.movie.yqs.my

import com.google.gson.Gson
import com.movie.yqs.net.entity.UserInfoBean
import com.tencent.mmkv.MMKV

object MmkvUtil {
    val kv: MMKV get() = MMKV.defaultMMKV()

    fun saveUserInfo(user: UserInfoBean) = kv.encode("user_info", Gson().toJson(user))
}
