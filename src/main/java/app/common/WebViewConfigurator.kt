/*
 * Applies the app's WebView settings: JavaScript on, UTF-8 text, a wide viewport with overview
 * mode, and no caching.
 */
package app.common

import android.webkit.WebSettings
import app.drive.net.UserAgent

object WebViewConfigurator {
    fun configure(webSettings: WebSettings) {
        webSettings.apply {
            this.javaScriptEnabled = true
            this.defaultTextEncodingName = "UTF-8"
            this.loadWithOverviewMode = true
            this.useWideViewPort = true
            this.cacheMode = WebSettings.LOAD_NO_CACHE
            val ua = webSettings.userAgentString
            // The app's text is appended only when "WorksDrive" is absent from the current agent
            // string.
            if (!ua.contains("WorksDrive")) {
                webSettings.userAgentString = UserAgent.appendToUserAgent(ua)
            }
        }
    }
}
