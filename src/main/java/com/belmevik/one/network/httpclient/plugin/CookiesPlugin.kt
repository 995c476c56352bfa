/*
 * Keeps a Ktor client's cookies in a storage that CookiesManager looks up by uniqueId, and syncs
 * requests and responses with it. Once installed, any Cookie header set on a request builder is
 * parsed and stored. Just before sending, that header is rebuilt from storage for the request URL,
 * or removed if storage has nothing. Set-Cookie values from each response are then stored against
 * the request's URL. Every operation fetches the storage from CookiesManager again instead of
 * holding a reference to it.
 */
package com.belmevik.one.network.httpclient.plugin

import com.belmevik.one.logger.Logger
import com.belmevik.one.logger.LoggerFactory
import com.belmevik.one.network.httpclient.cookie.CookiesManager
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.client.request.HttpSendPipeline
import io.ktor.client.statement.HttpReceivePipeline
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.request
import io.ktor.http.Cookie
import io.ktor.http.HttpHeaders
import io.ktor.http.Url
import io.ktor.http.clone
import io.ktor.http.parseClientCookiesHeader
import io.ktor.http.renderCookieHeader
import io.ktor.http.setCookie
import io.ktor.util.AttributeKey
import java.io.Closeable

class CookiesPlugin(
    private val uniqueId: String?
) : Closeable {

    private val logger: Logger by lazy { LoggerFactory.createLoggerForClass(CookiesPlugin::class) }

    /**
     * Joins the rendered cookies with "; " so they form one Cookie header value, for example "a=1;
     * b=2".
     */
    private fun renderClientCookies(cookies: List<io.ktor.http.Cookie>): String {
        return cookies.joinToString("; ") { renderCookieHeader(it) }
    }

    internal suspend fun captureHeaderCookies(builder: HttpRequestBuilder) {
        // Builds the URL from a copy, so the request's own URL builder is left as it was.
        val requestUrl = builder.url.clone().build()

        // With no Cookie header nothing is stored. A header "a=1; b=2" stores two cookies, keeping
        // only each name and value.
        builder.headers[HttpHeaders.Cookie]
            ?.let { cookie ->
                parseClientCookiesHeader(cookie)
                    .map { Cookie(it.key, it.value) }
                    .forEach { cookiesStorage ->
                        logger.trace { "captureHeaderCookies: uniqueId = $uniqueId, cookie = $cookiesStorage, url = $requestUrl" }
                        CookiesManager.getCookiesStorage(uniqueId).addCookie(requestUrl, cookiesStorage)
                    }
            }

    }

    /**
     * Closes the storage tied to this uniqueId.
     */
    override fun close() {
        CookiesManager.getCookiesStorage(uniqueId).close()
    }

    internal suspend fun saveCookiesFrom(response: HttpResponse) {
        val requestUrl = response.request.url

        // Calls addCookie once for each Set-Cookie entry of the response, and does nothing if
        // there are none.
        response.setCookie().forEach { cookie ->
            logger.trace { "saveCookiesFrom: uniqueId = $uniqueId, setCookie = $cookie, url = $requestUrl" }
            CookiesManager.getCookiesStorage(uniqueId).addCookie(requestUrl, cookie)
        }
    }

    suspend fun getCookiesFor(requestUrl: Url): List<Cookie> {
        return CookiesManager.getCookiesStorage(uniqueId).get(requestUrl)
    }

    internal suspend fun sendCookiesWith(builder: HttpRequestBuilder) {
        val requestUrl = builder.url.clone().build()
        val cookies = getCookiesFor(requestUrl)
        // Replacing the header drops any value set by hand in favour of what storage returns for
        // this URL. With an empty result the header is removed entirely.
        if (cookies.isNotEmpty()) {
            val cookieValue = renderClientCookies(cookies)
            logger.trace { "sendCookiesWith: uniqueId = $uniqueId, renderClientCookies = $cookieValue, url = $requestUrl" }
            builder.headers[HttpHeaders.Cookie] = cookieValue
        } else {
            builder.headers.remove(HttpHeaders.Cookie)
        }
    }

    companion object : HttpClientPlugin<Config, CookiesPlugin> {

        override val key = AttributeKey<CookiesPlugin>("CookiesPlugin")

        override fun install(plugin: CookiesPlugin, scope: HttpClient) {
            // The request pipeline runs before the send pipeline, so cookies captured here are
            // already in storage when sendCookiesWith reads it.
            scope.requestPipeline.intercept(HttpRequestPipeline.State) { plugin.captureHeaderCookies(context) }
            scope.sendPipeline.intercept(HttpSendPipeline.State) { plugin.sendCookiesWith(context) }
            scope.receivePipeline.intercept(HttpReceivePipeline.State) { response -> plugin.saveCookiesFrom(response) }
        }

        /**
         * Runs the caller's block on a fresh Config. uniqueId stays null unless the block sets it.
         */
        override fun prepare(block: Config.() -> Unit): CookiesPlugin {
            val config = Config().apply(block)
            return config.build()
        }
    }

    class Config {

        var uniqueId: String? = null

        fun build(): CookiesPlugin {
            return CookiesPlugin(
                uniqueId = uniqueId
            )
        }
    }
}
