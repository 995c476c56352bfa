/*
 * Holds the reply from third-party MDM validation and sorts its returnCode by exact string
 * comparison.
 */
package com.rennedex.works.drive.mdm.api

import com.google.gson.annotations.SerializedName

data class MdmThirdPartyResponse(
    @SerializedName("returnCode") var returnCode: String?,
    @SerializedName("returnMessage") var returnMessage: String,
) {

    /**
     * The constant is on the left, so a null returnCode is never equal to it; only exactly "00"
     * counts as success.
     */
    fun isSuccess() = SUCCESS == returnCode

    /**
     * 20: 사용 3자 설정 정상 아닌 경우
     */
    fun isReturnCode20() = "20" == returnCode

    /**
     * 99: 도메인(테넌트 관련 문제 - 설정이 안됨)
     */
    fun isReturnCode99() = "99" == returnCode

    companion object {
        private const val SUCCESS = "00"
        private const val AUTHENTICATION_FAIL = "90"
    }
}
