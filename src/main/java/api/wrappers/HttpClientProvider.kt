package api.wrappers

import com.rennedex.works.drive.common.net.HttpNeloLogInterceptor
import app.drive.net.HttpClientProvider as BaseHttpClientProvider
import app.drive.net.DriveServiceQueryInterceptor
import app.drive.net.UserAgent
import app.drive.net.UserAgentInterceptor
import app.drive.net.WebViewCookieHandler
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient

/**
 * Provider for OkHttpClient with standard interceptors.
 * Builds on top of the shared base client and adds the cookie jar and the
 * user agent, drive service query and Nelo log interceptors.
 */
object HttpClientProvider {

    /**
     * newBuilder() keeps the base client's settings and shares its connection pool and dispatcher.
     * Application interceptors run in the order they are added.
     */
    fun createClient(): OkHttpClient =
        BaseHttpClientProvider.client.newBuilder().apply {
            // JavaNetCookieJar adapts a java.net.CookieHandler, so cookies are read and written
            // through that handler.
            cookieJar(JavaNetCookieJar(WebViewCookieHandler()))
            addInterceptor(UserAgentInterceptor(UserAgent.buildUserAgent()))
            addInterceptor(DriveServiceQueryInterceptor())
            addInterceptor(HttpNeloLogInterceptor().setLevel(HttpNeloLogInterceptor.Level.BODY)).build()
        }.build()
}
