/*
 * Adapts WebView's CookieManager to java.net.CookieHandler, so an HTTP client using this handler
 * stores and sends the same cookies as WebView.
 */
package app.drive.net

import android.webkit.CookieManager
import java.net.CookieHandler
import java.net.URI

class WebViewCookieHandler : CookieHandler() {

    override fun put(uri: URI?, responseHeaders: Map<String, List<String>>?) {
        if (uri != null && responseHeaders != null) {
            val keys = responseHeaders.keys
            for (key in keys) {
                // Header names are compared ignoring case, so set-cookie and Set-Cookie both
                // count.
                if (key.equals("Set-Cookie", ignoreCase = true)) {
                    responseHeaders[key]?.let { cookies ->
                        for (cookie in cookies) {
                            CookieManager.getInstance().setCookie(uri.toString(), cookie)
                        }
                        // Flushed after each header's cookies so they are written to persistent
                        // storage.
                        CookieManager.getInstance().flush()
                    }
                }
            }
        }
    }

    /**
     * Returns a map with one Cookie entry holding the string CookieManager gives for the URI, or
     * an empty map when it has none. Null arguments throw.
     */
    override fun get(uri: URI?, requestHeaders: Map<String, List<String>>?): Map<String, List<String>> {
        if (uri == null || requestHeaders == null) {
            throw IllegalArgumentException("Argument is null")
        } else {
            return HashMap<String, List<String>>().also { map ->
                CookieManager.getInstance().getCookie(uri.toString())?.let { cookies ->
                    map["Cookie"] = listOf(cookies)
                }
            }
        }
    }
}
