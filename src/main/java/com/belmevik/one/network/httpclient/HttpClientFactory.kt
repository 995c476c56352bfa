/*
 * Builds Ktor HttpClient instances whose setup is handed to a cookie-storing config applier. By
 * default that applier is a DefaultHttpClientConfigApplier given the uuid and a lambda that
 * prefixes an agent string with the app's name and version. create runs the applier's configure
 * inside the client builder block.
 */
package com.belmevik.one.network.httpclient

import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import com.belmevik.one.network.httpclient.configuration.applier.CookiesStorableHttpClientConfigApplier
import com.belmevik.one.network.httpclient.configuration.applier.DefaultHttpClientConfigApplier

class HttpClientFactory(
    private val appName: String,
    private val appVersion: String,
    private val httpClientEngine: HttpClientEngine? = null
) {
    /**
     * With appName "app" and appVersion "1.2" this yields "app/1.2", so the default lambda turns
     * agent "x" into "app/1.2 x".
     */
    private fun buildUserAgent(): String {
        return "$appName/$appVersion"
    }

    // Uses the injected engine when present, otherwise the platform default engine.
    fun create(
        uuid: String?,
        configApplier: CookiesStorableHttpClientConfigApplier = DefaultHttpClientConfigApplier(
            uuid,
            { agent: String -> "${buildUserAgent()} $agent" }
        )
    ): HttpClient {
        return httpClientEngine?.let { engine ->
            HttpClient(engine) {
                configApplier.configure(this)
            }
        } ?: HttpClient {
            configApplier.configure(this)
        }
    }
}
