/*
 * Sets the Cookie header to a fixed string, given at construction, on every request.
 */
package com.belmevik.core.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class CookieInterceptor(private val cookies: String) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.run {
            // header() replaces any Cookie value set earlier.
            proceed(request().newBuilder().header("Cookie", cookies).build())
        }
}
