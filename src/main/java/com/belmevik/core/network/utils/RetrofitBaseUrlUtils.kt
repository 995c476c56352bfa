/*
 * Builds a base URL by appending a trimmed path to an OkHttp URL and always ending it with a
 * trailing slash.
 */
package com.belmevik.core.network.utils

import okhttp3.HttpUrl

object RetrofitBaseUrlUtils {

    fun withBasePath(httpUrl: HttpUrl, basePath: String): HttpUrl {
        return httpUrl.newBuilder()
            .apply {
                if (basePath.isNotEmpty()) {
                    // Drops one trailing slash, so " v1/ " adds only the segment v1.
                    val normalizedPath = basePath.trim().removeSuffix("/")

                    if (normalizedPath.isNotEmpty()) {
                        addPathSegments(normalizedPath)
                    }
                }

                addPathSegment("")
            }
            .build()
    }
}
