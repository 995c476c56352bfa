/*
 * Declares the auth server endpoints as Retrofit suspend functions, with paths relative to the
 * base URL that LoginRetrofitBuilder resolves. Endpoints that return a plain type throw
 * HttpException on a non-2xx status. The two 2-step endpoints return Response instead, so
 * LoginNetworkHandler can read their error bodies. Form endpoints send their fields url-encoded,
 * while getAppToAppCode sends a JSON body.
 */
package com.belmevik.workslogin.network.auth.api

import com.belmevik.workslogin.network.auth.response.AppToAppCodeRequest
import com.belmevik.workslogin.network.auth.response.DomainVerifyResponse
import com.belmevik.workslogin.network.auth.response.ExtendTokenResponse
import com.belmevik.workslogin.network.auth.response.LoginAuthInfoResponse
import com.belmevik.workslogin.network.auth.response.LoginInterLinkResponse
import com.belmevik.workslogin.network.auth.response.LogoutResponse
import com.belmevik.workslogin.network.auth.response.OtherLoginDisconnectResponse
import com.belmevik.workslogin.network.auth.response.OtherLoginUserInfoResponse
import com.belmevik.workslogin.network.auth.response.TwoStepDisconnectResponse
import com.belmevik.workslogin.network.auth.response.TwoStepStatusResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface AuthApi {

    @POST("api/otherLogin/disconnect/{loginType}")
    @FormUrlEncoded
    suspend fun disconnect(
        @Path("loginType") loginType: String,
        @Field("language") language: String
    ): OtherLoginDisconnectResponse

    /**
     * Because of the Response wrapping, a non-2xx status does not throw here; the caller inspects
     * it.
     */
    @DELETE("api/auth/v1/2step-login/disconnect/users/{userIdNo}")
    suspend fun disconnect2stepAuth(@Path("userIdNo") userIdNo: Long): Response<TwoStepDisconnectResponse>

    /**
     * The single field is sent as setCookieYn; AuthApiClient always passes "Y".
     */
    @POST("api/token/expiretime/refresh")
    @FormUrlEncoded
    suspend fun extendToken(@Field("setCookieYn") yn: String): ExtendTokenResponse

    @GET("api/auth/v1/2step-login/status/users/{userIdNo}")
    suspend fun get2stepAuthStatus(@Path("userIdNo") userIdNo: Long):
        Response<TwoStepStatusResponse>

    /**
     * The header is built from MIME_TYPE at compile time, since annotation values must be
     * constants.
     */
    @POST("v1/app-to-app/code")
    @Headers("$MIME_TYPE")
    suspend fun getAppToAppCode(@Body body: AppToAppCodeRequest): String

    @GET("v1/domains/{domainId}/users/{userIdNo}/login-info")
    suspend fun getLoginAuthInfo(
        @Path("domainId") domainId: Int,
        @Path("userIdNo") userIdNo: Long
    ): LoginAuthInfoResponse

    /**
     * serviceCode is supplied by the caller; AuthApiClient fills it from Configuration rather than
     * from the link model.
     */
    @POST("api/sns/interLink/{snsCode}")
    @FormUrlEncoded
    suspend fun interLink(
        @Path("snsCode") snsCode: String,
        @Field("snsToken") snsToken: String,
        @Field("usage") usage: String,
        @Field("serviceCode") serviceCode: String,
        @Field("language") language: String
    ): LoginInterLinkResponse

    @POST("logout/api/mobile")
    @FormUrlEncoded
    suspend fun logout(@Field("email") email: String): LogoutResponse

    /**
     * deviceId goes in the query string, e.g. api/logintype/userinfo/42?deviceId=abc.
     */
    @GET("api/logintype/userinfo/{userIdNo}")
    suspend fun otherLoginUserInfo(
        @Path("userIdNo") userIdNo: Long,
        @Query("deviceId") deviceId: String
    ): OtherLoginUserInfoResponse

    @GET("v2/domains/{loginParam}/verify")
    suspend fun verifyDomain(
        @Path("loginParam") loginParam: String,
        @Query("deviceId") deviceId: String,
        @Query("countryCode") countryCode: String?,
        @Query("language") language: String
    ): DomainVerifyResponse

    companion object {
        private const val MIME_TYPE = "Content-Type: application/json"
    }
}
