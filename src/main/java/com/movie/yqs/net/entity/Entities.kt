/*
 * Gson models for the API replies. The snake_case field names match the JSON keys.
 */
package com.movie.yqs.net.entity

data class PingResult(val url: String, val isReachable: Boolean)

data class AppConfigBean(
    val official_url: String,
    val customer_service_url: String,
    val splash_image: String,
    val ad_domain: List<String>,
    val photo_domain: List<String>,
)

data class UserInfoBean(val id: Long, val nickname: String)

data class UpdateInfoBean(val version: String, val need_update: Boolean)

data class NoReadBean(val count: Int)
