package com.belmevik.workslogin.network.cookie

import com.belmevik.workslogin.config.Configuration
import java.net.CookieManager
import java.net.URI

/**
 * Overrides get and put so that cookies are read from and written to the android.webkit
 * CookieManager store, not the java.net store.
 */
internal class LoginCookieHandler(configuration: Configuration) : CookieManager() {
    private val cookieStore = CookieStore(configuration)

    /**
     * Response Header 에서 Set-Cookie 목록을 가져온다.
     * Set-Cookie 가 없거나 비어 있으면 Set-Cookie2 를 사용한다.
     *
     * @return List<String>?
     */
    private fun getSetCookieHeaders(responseHeaders: Map<String, List<String>>): List<String>? {
        val setCookieHeader = responseHeaders["Set-Cookie"]
        return if (setCookieHeader.isNullOrEmpty()) {
            responseHeaders["Set-Cookie2"]
        } else {
            setCookieHeader
        }
    }

    /**
     * Cookie 저장소에서 uri 의 host 에 해당하는 Cookie 를 조회한다.
     *
     * @param uri URI
     * @return String?
     */
    private fun getCookieHeader(uri: URI): String? {
        return cookieStore.getCookie(uri)
    }

    /**
     * Response 의 Set-Cookie 를 저장한다.
     *
     * @param uri URI
     * @param setCookieHeaders List<String>
     */
    private fun storeCookies(uri: URI, setCookieHeaders: List<String>) {
        cookieStore.setCookies(uri, setCookieHeaders)
    }

    /**
     * Missing input, a missing host, or no stored cookie gives an empty map. Otherwise the whole
     * stored string is sent as a single Cookie value.
     */
    override fun get(uri: URI?, requestHeaders: Map<String, List<String>>?): Map<String, List<String>> {
        if (uri == null || requestHeaders == null) {
            return linkedMapOf()
        }
        val host = uri.host
        // Without this check, a blank host would be passed to the lookup.
        if (host.isNullOrEmpty()) {
            return linkedMapOf()
        }

        getCookieHeader(uri)?.let { cookie ->
            if (cookie.isNotEmpty()) return mapOf("Cookie" to mutableListOf(cookie))
        }
        return linkedMapOf()
    }

    override fun put(uri: URI?, responseHeaders: Map<String, List<String>>?) {
        if (uri == null || responseHeaders == null) {
            return
        }
        val setCookieHeaders = getSetCookieHeaders(responseHeaders) ?: return
        // Set-Cookie2 can still be present but empty.
        if (setCookieHeaders.isEmpty()) {
            return
        }
        storeCookies(uri, setCookieHeaders)
    }
}
