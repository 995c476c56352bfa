/*
 * Bridges HTTP cookie headers to the WebView CookieManager singleton, so HTTP requests and the
 * WebView share one cookie jar. Cookie splits each incoming Set-Cookie value into a target URL,
 * built from its Domain and Path, and the remaining attributes, which are then set and flushed.
 * Reads look up the jar by host. Bulk reads and writes use one domain, taken from the host of the
 * works.server system property or else chosen by the configured product. Removal is asynchronous,
 * so replaceCookies writes only from the removal callback.
 */
package com.belmevik.workslogin.network.cookie

import android.webkit.CookieManager
import com.belmevik.workslogin.config.Configuration
import java.net.URI

class CookieStore(configuration: Configuration) {

    companion object {
        const val DOT = "."
        const val ROOT_PATH = "/"

        private const val HTTP = "http://"
        private const val HTTPS = "https://"
    }

    private val cookieManager: CookieManager = CookieManager.getInstance()

    /**
     * The property is parsed as a URI, and a value with no host gives a null host, so the product
     * mapping is used instead.
     */
    private val domain: String = System.getProperty("works.server")?.let { URI(it).host } ?: when (configuration.product) {
        Configuration.Product.LW, Configuration.Product.NW -> "worksmobile.com"
        Configuration.Product.NCS -> "navercorp.com"
        Configuration.Product.GOV -> "gov-naverworks.com"
    }

    /**
     * A null cookie string, as getCookie returns when the jar has nothing for the URL, gives an
     * empty list, and "a=1; b=2" gives ["a=1", "b=2"].
     */
    private fun parseCookies(cookies: String?): List<String> = cookies?.split(';')?.map { it.trim() } ?: emptyList()

    private fun getCookieForUrl(url: String): String? = cookieManager.getCookie(url.toDomainUrl())

    /**
     * Strips a leading dot, "//.", or an http/https scheme so the domain can be placed after the
     * fixed https prefix. The URL has no path: a browser reads it as the root path, and Robolectric's
     * cookie store finds no cookie for the domain when the path is written out.
     */
    private fun String.toDomainUrl(): String {
        val domain = when {
            this.startsWith(DOT) -> this.substring(1)
            this.startsWith("//.") -> this.substring(startIndex = this.indexOf("//.") + 3)
            this.startsWith(HTTP) -> this.substring(startIndex = this.indexOf(HTTP) + HTTP.length)
            this.startsWith(HTTPS) -> this.substring(startIndex = this.indexOf(HTTPS) + HTTPS.length)
            else -> this
        }
        return "$HTTPS.$domain"
    }

    private fun onAllCookiesRemoved(cookiesRemoved: Boolean?) {
        // no op
    }

    private fun onSessionCookiesRemoved(cookiesRemoved: Boolean?) {
        // no op
    }

    private fun restoreCookies(cookieStore: CookieStore, cookies: List<String>, cookiesRemoved: Boolean?) {
        cookieStore.writeCookies(cookies)
    }

    fun getCookies(): List<String> = parseCookies(getCookieForUrl(domain))

    fun getCookie(uri: URI): String? {
        val host = uri.host ?: ""
        return getCookieForUrl(host)
    }

    fun setCookies(uri: URI, setCookies: List<String>) {
        val host = uri.host ?: ""
        setCookies.forEach { rawValue ->
            val cookie = Cookie(rawValue)
            val url = cookie.buildUrl(host)
            cookie.remain?.let { remain ->
                cookieManager.setCookie(url, remain)
            }
        }
        // One flush after the loop writes every cookie set above to persistent storage.
        cookieManager.flush()
    }

    fun clearCookies() {
        cookieManager.removeAllCookies { onAllCookiesRemoved(it) }
        cookieManager.removeSessionCookies { onSessionCookiesRemoved(it) }
        cookieManager.flush()
    }

    fun replaceCookies(cookies: List<String>) {
        // The new cookies are written in the removal callback, after the jar is cleared, and
        // writing them first would let the pending removal delete them.
        cookieManager.removeAllCookies { removed -> restoreCookies(this, cookies, removed) }
    }

    fun writeCookies(cookies: List<String>) {
        val url = domain.toDomainUrl()

        for (cookie in cookies) {
            cookieManager.setCookie(url, cookie)
        }
        cookieManager.flush()
    }

    private class Cookie(rawValue: String) {
        private var domain: String? = null
        private var path: String? = null

        var remain: String? = null
            private set

        init {
            val attributes = mutableListOf<String>()

            rawValue.split(";").map { it.trim() }.forEach { attr ->
                val keyValuePair = attr.split("=")
                if (keyValuePair.size != 2) {
                    attributes.add(attr)
                    return@forEach
                }
                val key = keyValuePair.first()
                val value = keyValuePair.last()

                when {
                    key.equals("domain", ignoreCase = true) -> this.domain = value
                    key.equals("path", ignoreCase = true) -> this.path = value
                    else -> attributes.add(attr)
                }
            }

            this.remain = attributes.joinToString("; ")
        }

        fun buildUrl(host: String): String {
            val domain = (domain ?: host).normalizeDomain()
            val path = (path ?: ROOT_PATH).normalizePath()
            return "$HTTPS$domain$path"
        }
    }
}
