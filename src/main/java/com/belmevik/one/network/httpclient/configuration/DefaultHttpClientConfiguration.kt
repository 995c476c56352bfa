/*
 * Holds HTTP client settings (charset, three timeouts, retry limit and two flags), each defaulting
 * to companion constants.
 */
package com.belmevik.one.network.httpclient.configuration

import java.nio.charset.Charset

data class DefaultHttpClientConfiguration(
    val charset: Charset = DEFAULT_CHARSET,
    val connectionTimeout: Long = DEFAULT_TIMEOUT,
    val requestTimeout: Long = DEFAULT_TIMEOUT,
    val socketTimeout: Long = DEFAULT_TIMEOUT,
    val maxRetry: Int = DEFAULT_MAX_RETRY,
    var followRedirects: Boolean = true,
    val expectSuccess: Boolean = true
) {
    companion object {
        val DEFAULT_CHARSET = Charsets.UTF_8
        const val DEFAULT_MAX_RETRY = -1
        private const val DEFAULT_TIMEOUT = 15000L
    }
}
