/*
 * Declares the card parsing endpoint and builds its Retrofit service. A shared OkHttp client with
 * 15-second connect and read timeouts adds the language and user-agent headers to every request.
 * create() points Retrofit at the base URL chosen from the configured server type and decodes
 * replies with Gson. The client reads Config once, when the companion is initialised, while
 * create() reads the server type on each call.
 */
package com.belmevik.ocr.business_logic.network

import com.google.gson.Gson
import com.belmevik.ocr.bridge_interface.config.Config
import com.belmevik.ocr.business_logic.ext.toBaseDomain
import com.belmevik.ocr.model.network.OCRResponse
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import java.util.concurrent.TimeUnit

interface BusinessCardApi {
    /**
     * The image travels as a multipart part and the reason as a URL query parameter.
     */
    @POST("v2/name-cards/parse")
    @Multipart
    suspend fun parseNameCard(
        @Query("reason") reason: String,
        @Part image: MultipartBody.Part
    ): Response<OCRResponse>
    companion object {
        const val QUERY_REASON = "reason"

        private val client: OkHttpClient = OkHttpClient.Builder().apply {
            connectTimeout(15_000, TimeUnit.MILLISECONDS)
            readTimeout(15_000, TimeUnit.MILLISECONDS)
            val config = Config.getConfig()
            addInterceptor(
                BusinessCardInterceptor(
                    config.acceptLanguages,
                    config.deviceLanguage,
                    config.userAgent,
                )
            )
        }.build()

        fun create(): BusinessCardApi {
            return Retrofit.Builder()
                .client(client)
                .baseUrl(Config.getConfig().serverType.toBaseDomain().url)
                .addConverterFactory(GsonConverterFactory.create(Gson())).build()
                .create(BusinessCardApi::class.java)
        }
    }
}
