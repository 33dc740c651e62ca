/*
 * Process-wide URLs chosen by the line checks; all start empty, and backupUrls only grows until it
 * is cleared.
 */
package com.movie.yqs.my

object UrlConfig {
    var baseUrl = ""
    var adUrl = ""
    var photoUrl = ""
    var customerServiceUrl = ""
    val backupUrls = mutableListOf<String>()
}
