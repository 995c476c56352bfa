/*
 * Adds an Accept-Language header, built from ChromiumLocaleUtils, to every outgoing OkHttp
 * request.
 */
package com.belmevik.core.network.interceptor

import com.belmevik.core.network.support.util.ChromiumLocaleUtils
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class AcceptLanguageInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val chromiumLanguage = ChromiumLocaleUtils.chromiumLocaleList
        // header() replaces any existing Accept-Language value instead of adding a second one.
        val request = chain.request().newBuilder().header("Accept-Language", chromiumLanguage).build()
        return chain.proceed(request)
    }
}
