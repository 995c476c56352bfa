/*
 * Decorates each OkHttp request with the User-Agent supplied at construction before passing it
 * down the chain.
 */
package com.belmevik.core.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * 전달받은 User-Agent String이 비어 있지 않으면 User-Agent 헤더로 설정.
 */
class UserAgentRequestInterceptor(private val userAgent: String) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.run {
            request().newBuilder().apply {
                // With an empty string, the request keeps whatever User-Agent it already had, or
                // none.
                if (userAgent.isNotEmpty()) {
                    header("User-Agent", userAgent)
                }
            }
        }

        return chain.proceed(
            builder.build()
        )
    }
}
