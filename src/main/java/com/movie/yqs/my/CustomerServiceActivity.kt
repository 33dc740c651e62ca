/*
 * Shows UrlConfig.customerServiceUrl in a full-screen WebView.
 */
package com.movie.yqs.my

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

class CustomerServiceActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(WebView(this).apply {
            // Keeps link taps inside this WebView instead of handing them to another app.
            webViewClient = WebViewClient()
            // Read when the activity is created, so the URL must be set before jumpTo; otherwise
            // it is the empty default.
            loadUrl(UrlConfig.customerServiceUrl)
        })
    }

    companion object {
        fun jumpTo(activity: Activity) = activity.startActivity(Intent(activity, CustomerServiceActivity::class.java))
    }
}
