/*
 * Wraps OkHttp's HttpLoggingInterceptor, logging headers only in debug builds and turning logging
 * off for multipart or very large request bodies. Each call picks a level from the request, writes
 * it onto the single wrapped interceptor, then lets that interceptor log and proceed.
 */
package com.belmevik.core.network.interceptor

import com.belmevik.core.network.BuildConfig
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.logging.HttpLoggingInterceptor.Level

class WorksAppHttpLoggingInterceptor : Interceptor {

    private val defaultLoggingLevel: Level =
        if (BuildConfig.DEBUG) Level.HEADERS else Level.NONE

    private val httpLoggingInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor().apply { level = defaultLoggingLevel }

    /**
     * Only the top-level media type is compared, so multipart/form-data matches. A missing body or
     * content type counts as not multipart.
     */
    private fun isMultipart(request: Request) =
        request.body?.contentType()?.type?.let { type -> MEDIA_TYPE_MULTIPART == type } ?: false

    // Bodies over 20 MB are not logged
    private fun isLargeBody(body: RequestBody?) = body?.contentLength()?.let { contentLength -> contentLength > 20 * 1024 * 1024 } ?: false

    /**
     * The level is reset on every call, so a skipped upload does not silence logging for the next
     * ordinary request.
     */
    override fun intercept(chain: Interceptor.Chain): Response = chain.run {
        if (isMultipart(request()) || isLargeBody(request().body)) {
            httpLoggingInterceptor.level = Level.NONE
        } else {
            httpLoggingInterceptor.level = defaultLoggingLevel
        }

        httpLoggingInterceptor.intercept(this)
    }

    companion object {
        private const val MEDIA_TYPE_MULTIPART = "multipart"
    }
}
