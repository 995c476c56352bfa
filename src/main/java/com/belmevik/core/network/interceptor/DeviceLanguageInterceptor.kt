/*
 * Sets the Device-Language header to LocaleUtils.supportedLoginLanguage on every outgoing OkHttp
 * request, replacing any earlier value.
 */
package com.belmevik.core.network.interceptor

import com.belmevik.core.network.support.util.LocaleUtils
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class DeviceLanguageInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response = chain.run {
        // The value is read on each call rather than cached in this class.
        proceed(
            request()
                .newBuilder()
                .header(
                    "Device-Language",
                    LocaleUtils.supportedLoginLanguage
                )
                .build()
        )
    }
}
