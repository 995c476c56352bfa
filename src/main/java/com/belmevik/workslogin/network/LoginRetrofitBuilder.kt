/*
 * Builds the Retrofit instance for the auth API host. Each build derives a new OkHttp client from
 * one shared base client, adds request interceptors, picks a cookie strategy from the cookies set
 * beforehand, and resolves the base URL from the configuration. setCookies must therefore come
 * before build. The Gson given here is the one used to convert responses.
 */
package com.belmevik.workslogin.network

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import com.google.gson.Gson
import okhttp3.JavaNetCookieJar
import com.belmevik.core.network.interceptor.AcceptLanguageInterceptor
import com.belmevik.core.network.interceptor.CookieInterceptor
import com.belmevik.core.network.interceptor.DeviceLanguageInterceptor
import com.belmevik.core.network.interceptor.UserAgentRequestInterceptor
import com.belmevik.core.network.utils.RetrofitBaseUrlUtils
import com.belmevik.workslogin.config.AliceAlias
import com.belmevik.workslogin.config.Configuration
import com.belmevik.workslogin.config.url.AliceServerUrl
import com.belmevik.workslogin.network.cookie.LoginCookieHandler
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit

internal class LoginRetrofitBuilder(private val gson: Gson, private val configuration: Configuration, private val cookieHandler: LoginCookieHandler) {

    private var baseUrl = ""
    private var basePath = ""
    private var cookies = ""

    private fun createClient(userAgent: String): OkHttpClient {
        // newBuilder keeps the shared client's connection pool and dispatcher, so per-build
        // clients differ only in interceptors and cookie handling.
        val builder = sharedClient.newBuilder()

        builder.apply {
            addInterceptor(UserAgentRequestInterceptor(userAgent))
            addInterceptor(AcceptLanguageInterceptor())
            addInterceptor(DeviceLanguageInterceptor())

            // The two strategies exclude each other. An empty cookies string stores and sends
            // cookies through the handler-backed jar, while a non-empty string is attached by
            // CookieInterceptor instead.
            if (cookies.isEmpty()) {
                // 쿠키가 없는 경우
                cookieJar(JavaNetCookieJar(cookieHandler))
            } else {
                // 쿠키가 있는 경우
                addInterceptor(CookieInterceptor(cookies))
            }
        }

        return builder.build()
    }

    /**
     * An empty baseUrl falls back to the configured domain; toHttpUrl throws
     * IllegalArgumentException if the chosen string is not a valid http or https URL.
     */
    private fun resolveBaseUrl(baseDomain: String) = when (baseUrl.isEmpty()) {
        true -> baseDomain.toHttpUrl()
        false -> baseUrl.toHttpUrl()
    }

    /**
     * Must be called before build, since the cookie choice is read when the client is created.
     */
    fun setCookies(cookies: String): LoginRetrofitBuilder {
        this.cookies = cookies
        return this
    }

    fun build(): Retrofit {
        val client = createClient(configuration.userAgent)

        val baseDomain = AliceServerUrl(AliceAlias.AUTHAPI)
            .getUrl(configuration)

        val baseUrl = RetrofitBaseUrlUtils.withBasePath(resolveBaseUrl(baseDomain), basePath)
        return Retrofit.Builder()
            .client(client)
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    companion object {
        /**
         * Connect timeout is 5 s and read timeout is 30 s; write and call timeouts keep OkHttp's
         * defaults.
         */
        private val sharedClient: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(5000, TimeUnit.MILLISECONDS)
            .readTimeout(30000, TimeUnit.MILLISECONDS)
            .build()
    }
}
