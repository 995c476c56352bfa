/*
 * Builds a Ktor client setup from a DefaultHttpClientConfiguration: a browser-style user agent
 * passed through a caller hook, logging, charset, timeouts, exponential retry and lenient JSON.
 * When expectSuccess is set, statuses outside 2xx become HttpResponseException (3xx only when
 * redirects aren't followed), and other failures are wrapped in HttpRequestException. onConfigure
 * applies these defaults first and the caller's customConfigure block last.
 */
package com.belmevik.one.network.httpclient.configuration.applier

import com.belmevik.one.network.httpclient.configuration.DefaultHttpClientConfiguration
import com.belmevik.one.network.httpclient.exception.HttpRequestException
import com.belmevik.one.network.httpclient.exception.HttpResponseException
import com.belmevik.one.network.httpclient.plugin.LoggerPlugin
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.BrowserUserAgent
import io.ktor.client.plugins.Charsets
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.UserAgent
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

open class DefaultHttpClientConfigApplier(
    cookiesStorageUuid: String?,
    val userAgentBuilder: (String) -> String = { it },
    val defaultConfig: DefaultHttpClientConfiguration = DefaultHttpClientConfiguration(),
    private val customConfigure: HttpClientConfig<*>.() -> Unit = {}
) : CookiesStorableHttpClientConfigApplier(cookiesStorageUuid) {
    private val defaultConfigureAction: (HttpClientConfig<*>) -> Unit = { config ->
        val configuration = defaultConfig
        config.apply {

            BrowserUserAgent()

            // Ktor chains repeated install blocks for one plugin, so agent here already holds the
            // browser string from BrowserUserAgent, and userAgentBuilder can rewrite it.
            install(UserAgent) {
                agent = userAgentBuilder.invoke(agent)
            }

            install(LoggerPlugin) {
                followRedirects = defaultConfig.followRedirects
            }

            Charsets {
                register(configuration.charset)
            }

            install(HttpTimeout) {
                this.requestTimeoutMillis = configuration.requestTimeout
                this.connectTimeoutMillis = configuration.connectionTimeout
                this.socketTimeoutMillis = configuration.socketTimeout
            }

            // A failed request is retried up to maxRetry times, waiting exponentially longer
            // between attempts.
            install(HttpRequestRetry) {
                maxRetries = configuration.maxRetry
                exponentialDelay()
            }

            install(ContentNegotiation) {
                // Unknown JSON fields are ignored and non-strict syntax is accepted, so extra
                // server fields don't make decoding fail.
                val json = Json {
                    isLenient = true
                    ignoreUnknownKeys = true
                    explicitNulls = true
                }
                json(json)
            }

            configuration.followRedirects = defaultConfig.followRedirects

            if (configuration.expectSuccess) {
                HttpResponseValidator {
                    // Example: a 302 passes when followRedirects is true but throws
                    // HttpResponseException when it is false; a 404 or 500 always throws.
                    validateResponse { response ->
                        when (response.status.value) {
                            in 200..299 -> Unit
                            in 300..399 -> if (configuration.followRedirects) Unit else throw HttpResponseException(
                                response
                            )
                            else -> throw HttpResponseException(response)
                        }
                    }

                    // Response errors pass through unchanged; any other failure, such as a
                    // timeout, is rethrown as HttpRequestException with the original as its cause.
                    handleResponseExceptionWithRequest { cause, request ->
                        when (cause) {
                            is HttpResponseException -> {
                                // HttpResponseException 은 변환하지 않음
                            }

                            else -> {
                                throw HttpRequestException(cause.message, cause)
                            }
                        }
                    }
                }
            }
        }
    }

    // The custom block runs after the defaults, so it can adjust the plugins installed above.
    override fun onConfigure(httpClientConfig: HttpClientConfig<*>) {
        defaultConfigureAction(httpClientConfig)
        customConfigure(httpClientConfig)
    }
}
