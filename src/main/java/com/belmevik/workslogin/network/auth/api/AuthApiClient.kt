/*
 * Exposes one suspend function per auth endpoint. Each function builds a fresh AuthApi through
 * createAuthApi, and so a new Retrofit instance and OkHttp client, on every call. Callers that
 * pass a cookie string get it sent by interceptor; all others rely on the cookie jar backed by
 * LoginCookieHandler. Only the two 2-step calls go through LoginNetworkHandler, so their error
 * bodies become response objects; the rest let Retrofit's HttpException reach the caller.
 */
package com.belmevik.workslogin.network.auth.api

import com.google.gson.GsonBuilder
import com.belmevik.workslogin.config.Configuration
import com.belmevik.workslogin.model.LoginType
import com.belmevik.workslogin.network.LoginNetworkHandler
import com.belmevik.workslogin.network.LoginRetrofitBuilder
import com.belmevik.workslogin.network.auth.model.LoginInterLink
import com.belmevik.workslogin.network.auth.response.AppToAppCodeRequest
import com.belmevik.workslogin.network.auth.response.AppToAppCodeResponse
import com.belmevik.workslogin.network.auth.response.DomainVerifyResponse
import com.belmevik.workslogin.network.auth.response.ExtendTokenResponse
import com.belmevik.workslogin.network.auth.response.LoginAuthInfoResponse
import com.belmevik.workslogin.network.auth.response.LoginInterLinkResponse
import com.belmevik.workslogin.network.auth.response.LogoutResponse
import com.belmevik.workslogin.network.auth.response.OtherLoginDisconnectResponse
import com.belmevik.workslogin.network.auth.response.OtherLoginUserInfoResponse
import com.belmevik.workslogin.network.auth.response.TwoStepDisconnectResponse
import com.belmevik.workslogin.network.auth.response.TwoStepStatusResponse
import com.belmevik.workslogin.network.cookie.LoginCookieHandler

object AuthApiClient {

    private fun createAuthApi(
        configuration: Configuration,
        cookies: String? = null
    ): AuthApi {
        // Lenient parsing lets Gson accept loosely formed JSON, such as unquoted strings, from the
        // converter.
        val gson = GsonBuilder()
            .setLenient()
            .create()

        return LoginRetrofitBuilder(
            gson, configuration, LoginCookieHandler(configuration)
        ).apply {
            // A null cookies leaves the builder on its cookie-jar path. An empty string passed
            // here does the same, because the builder only checks isEmpty.
            cookies?.let {
                setCookies(it)
            }
        }
            .build()
            .create(AuthApi::class.java)
    }

    suspend fun disconnect2stepAuth(
        configuration: Configuration,
        userIdNo: Long
    ): TwoStepDisconnectResponse = LoginNetworkHandler(TwoStepDisconnectResponse::class.java)
        .extract {
            // The AuthApi is built inside the lambda, so construction runs within extract, but
            // extract does not catch exceptions raised there and they propagate.
            createAuthApi(configuration).disconnect2stepAuth(userIdNo)
        }

    suspend fun extendToken(
        configuration: Configuration,
        cookies: String,
    ): ExtendTokenResponse = createAuthApi(configuration, cookies).extendToken("Y")

    suspend fun get2stepAuthStatus(
        configuration: Configuration,
        userIdNo: Long
    ): TwoStepStatusResponse = LoginNetworkHandler(TwoStepStatusResponse::class.java)
        .extract {
            createAuthApi(configuration).get2stepAuthStatus(userIdNo)
        }


    suspend fun getAppToAppCode(
        configuration: Configuration,
        state: String,
        cookieString: String,
    ): AppToAppCodeResponse {
        val request = AppToAppCodeRequest(state)
        // The endpoint's String result is passed as is to AppToAppCodeResponse.
        val response = createAuthApi(configuration, cookieString).getAppToAppCode(request)
        return AppToAppCodeResponse(response)
    }

    suspend fun getLoginAuthInfo(
        configuration: Configuration,
        domainId: Int,
        userIdNo: Long
    ): LoginAuthInfoResponse = createAuthApi(configuration).getLoginAuthInfo(domainId, userIdNo)

    suspend fun interLink(
        configuration: Configuration,
        loginInterLink: LoginInterLink
    ): LoginInterLinkResponse = createAuthApi(configuration).interLink(
        loginInterLink.snsCode,
        loginInterLink.snsToken,
        loginInterLink.usage,
        configuration.serviceCode,
        loginInterLink.language
    )

    suspend fun logout(
        configuration: Configuration,
        email: String,
        cookies: String
    ): LogoutResponse = createAuthApi(configuration, cookies).logout(email)

    suspend fun otherLoginDisconnect(
        configuration: Configuration,
        loginType: LoginType,
        language: String
    ): OtherLoginDisconnectResponse = createAuthApi(configuration)
        .disconnect(loginType.code, language)

    suspend fun otherLoginUserInfo(
        configuration: Configuration,
        userIdNo: Long,
        deviceId: String
    ): OtherLoginUserInfoResponse = createAuthApi(configuration)
        .otherLoginUserInfo(userIdNo, deviceId)

    /**
     * countryCode may be null, in which case the request omits it.
     */
    suspend fun verifyDomain(
        configuration: Configuration,
        loginParam: String,
        deviceId: String,
        countryCode: String?,
        language: String
    ): DomainVerifyResponse = createAuthApi(configuration)
        .verifyDomain(loginParam, deviceId, countryCode, language)
}
