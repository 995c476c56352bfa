/*
 * Declares a Retrofit endpoint that posts a third-party MDM code as the form field "code" for
 * validation.
 */
package com.rennedex.works.drive.mdm.api

import app.drive.net.Result
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MdmThirdPartyApis {

    @FormUrlEncoded
    @POST("authapi/mdm/third/valid")
    suspend fun validateThirdParty(@Field("code") code: String): Result<MdmThirdPartyResponse>
}
