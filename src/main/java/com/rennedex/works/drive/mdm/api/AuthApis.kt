package com.rennedex.works.drive.mdm.api

import app.drive.net.Result
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Retrofit service; the mdmCode path segment selects which product's policy is fetched.
 */
interface AuthApis {

    /** 제품코드 기반 MDM 관리 정책 가져오기 */
    @GET("api/mdm/{mdmCode}")
    suspend fun getMdmConfig(
        @Path("mdmCode") mdmCode: String,
    ): Result<MdmThirdPartyConfigResponse>
}
