/*
 * Adds service=drive to each request whose URL starts with the drive base URL. Requests to other
 * hosts, and URLs that already carry a service parameter, are passed on unchanged, so callers
 * never need to add it themselves.
 */
package app.drive.net

import server.baseurl.AliceServerBaseUrl
import com.rennedex.works.drive.common.api.url.AliceAlias
import okhttp3.Interceptor
import okhttp3.Response

class DriveServiceQueryInterceptor : Interceptor {

    private val aliceServerUrl = AliceServerBaseUrl(AliceAlias.DRIVE).baseUrl

    companion object {
        private const val SERVICE_QUERY = "service"
        private const val SERVICE_VALUE = "drive"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val url = chain.request().url
        val originalUrl = url.toUri().toString()
        val request = when {
            // For example, base + /files becomes base + /files?service=drive, while base +
            // /files?service=x is sent as is. The prefix test runs on the full string form of the
            // URL.
            originalUrl.startsWith(aliceServerUrl) && !url.queryParameterNames.contains(
                SERVICE_QUERY,
            ) -> chain.request().newBuilder()
                .url(url.newBuilder().addQueryParameter(SERVICE_QUERY, SERVICE_VALUE).build())
                .build()
            else -> chain.request()
        }
        return chain.proceed(request)
    }
}
