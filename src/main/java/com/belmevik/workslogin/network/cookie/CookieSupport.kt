/*
 * Finds a named cookie among raw Set-Cookie header values by parsing them with
 * java.net.HttpCookie.
 */
package com.belmevik.workslogin.network.cookie

import com.belmevik.one.logger.LoggerFactory
import java.net.HttpCookie

internal class CookieSupport {

    private fun findCookie(header: String, cookieKey: CookieKey): HttpCookie? {
        return parseCookies(header).firstOrNull { cookieKey.key == it.name }
    }

    /**
     * A header that HttpCookie.parse rejects is logged and yields no cookies, so a bad header only
     * hides its own cookies.
     */
    private fun parseCookies(header: String): List<HttpCookie> {
        var cookies = listOf<HttpCookie>()
        try {
            cookies = HttpCookie.parse(header)
        } catch (e: RuntimeException) {
            log.warn(e) { "[WorksLoginSDK] Cookie parse error" }
        } catch (e: Exception) {
            log.warn(e) { "[WorksLoginSDK] Cookie parse error" }
        }
        return cookies
    }

    /**
     * Every header is parsed before the first match is taken, so a malformed header later in the
     * list is still logged. An empty list returns null without any parsing.
     */
    fun findFirstCookie(cookies: List<String>, cookieKey: CookieKey): HttpCookie? {
        return if (cookies.isEmpty()) {
            null
        } else {
            cookies.map {
                findCookie(it, cookieKey)
            }.firstNotNullOfOrNull { it }
        }
    }

    companion object {
        private val log = LoggerFactory.createLogger("Login")
    }
}
