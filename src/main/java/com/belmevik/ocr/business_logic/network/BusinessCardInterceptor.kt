/*
 * Adds Accept-Language, Device-Language and User-Agent values, fixed at construction, to every
 * request before passing it down the chain. Because addHeader appends, a same-named header already
 * on the request stays beside these.
 */
package com.belmevik.ocr.business_logic.network

import okhttp3.Interceptor
import okhttp3.Response

class BusinessCardInterceptor(
    private val acceptLanguages: String,
    private val deviceLanguage: String,
    private val userAgent: String,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().apply {
            addHeader("Accept-Language", acceptLanguages)
            addHeader("Device-Language", deviceLanguage)
            addHeader("User-Agent", userAgent)
        }.build()
        return chain.proceed(request)
    }
}
