/*
 * Applies one fixed set of WebView options for the login screens. It enables scrollbars with no
 * overscroll effect, the configured user agent, JavaScript, DOM and database storage, and a wide
 * viewport in overview mode. Mixed content is blocked. Zoom is turned on only when the caller asks
 * for it, and a null WebView is ignored.
 */
package com.belmevik.workslogin.ui.login

import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import com.belmevik.workslogin.config.Configuration

class LoginWebViewOptions(private val configuration: Configuration) {

    fun apply(webView: WebView?, useZoom: Boolean) {
        webView ?: return

        configureScrollBars(webView)
        configureWebSettings(webView, useZoom)
    }

    private fun configureScrollBars(webView: WebView) {
        webView.isVerticalScrollBarEnabled = true
        webView.isHorizontalScrollBarEnabled = true
        webView.overScrollMode = View.OVER_SCROLL_NEVER
    }

    private fun configureWebSettings(webView: WebView, useZoom: Boolean) {
        val webSettings = webView.settings

        webSettings.userAgentString = configuration.userAgent

        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true

        // When useZoom is false, the zoom settings are not touched and keep their current values.
        if (useZoom) {
            webSettings.setSupportZoom(true)
            webSettings.builtInZoomControls = true
            webSettings.displayZoomControls = false
        }

        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true

        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        webSettings.databaseEnabled = true
    }
}
