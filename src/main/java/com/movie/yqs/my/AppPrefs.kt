/*
 * Typed MMKV access for the report time, the stay time and the device id, plus the channel from
 * resources.
 */
package com.movie.yqs.my

import com.movie.yqs.App
import com.movie.yqs.R
import java.util.UUID

class AppPrefs {
    /**
     * With nothing stored, this returns the caller's own currentTime.
     */
    fun getLastReportTime(currentTime: Long) = MmkvUtil.kv.decodeLong("last_report_time", currentTime)
    fun saveLastReportTime(currentTime: Long) = MmkvUtil.kv.encode("last_report_time", currentTime)
    fun getStayTime() = MmkvUtil.kv.decodeInt("stay_time", 0)
    fun saveStayTime(sec: Int) = MmkvUtil.kv.encode("stay_time", sec)

    companion object {
        val instance = AppPrefs()

        // Creates a random UUID the first time and stores it, so later calls return the same id.
        fun getDeviceId() = MmkvUtil.kv.decodeString("device_id")
            ?: UUID.randomUUID().toString().also { MmkvUtil.kv.encode("device_id", it) }
    }
}

object ChannelConfig {
    val channel: String get() = App.instance.getString(R.string.channel)
}
