/*
 * Sets every request's User-Agent to the given value. Removing first leaves exactly one such
 * header, instead of adding a duplicate.
 */
package app.drive.net

import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor(private val userAgent: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            chain.request()
                .newBuilder()
                .removeHeader("User-Agent")
                .addHeader("User-Agent", userAgent)
                .build(),
        )
    }
}
