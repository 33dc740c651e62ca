/*
 * Builds request bodies from the shared device id, channel and version fields, with per-call
 * extras.
 */
package com.movie.yqs.net

import com.movie.yqs.my.AppPrefs
import com.movie.yqs.my.ChannelConfig

object RequestHelper {
    /**
     * Returns a new map each call, so callers can add or override keys. The version is always
     * "1.0".
     */
    fun commonParams(): Params = hashMapOf("device_id" to AppPrefs.getDeviceId(), "channel" to ChannelConfig.channel, "version" to "1.0")

    suspend fun reportChannel(channel: String) =
        ApiClient.configApi().reportChannel(commonParams().apply { put("channel", channel) })

    suspend fun reportDeviceInfo(gpu: String, width: String, height: String, version: String) =
        ApiClient.userApi().reportDeviceInfo(commonParams().apply {
            putAll(mapOf("gpu" to gpu, "width" to width, "height" to height, "os_version" to version))
        })
}
