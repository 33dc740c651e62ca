// Stand-in for MMKV, whose native library can't load on the JVM: the calls the app makes, kept in
// SharedPreferences.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val prefs: SharedPreferences) {
    fun encode(key: String, value: String?) = prefs.edit().putString(key, value).commit()
    fun encode(key: String, value: Int) = prefs.edit().putInt(key, value).commit()
    fun encode(key: String, value: Long) = prefs.edit().putLong(key, value).commit()
    fun decodeString(key: String): String? = prefs.getString(key, null)
    fun decodeInt(key: String, defaultValue: Int) = prefs.getInt(key, defaultValue)
    fun decodeLong(key: String, defaultValue: Long) = prefs.getLong(key, defaultValue)

    companion object {
        private lateinit var context: Context

        // Returns nothing here, unlike MMKV, whose initialize returns its root directory path.
        fun initialize(context: Context) {
            this.context = context
        }

        fun defaultMMKV() = MMKV(context.getSharedPreferences("mmkv", Context.MODE_PRIVATE))
    }
}
