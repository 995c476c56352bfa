package com.rennedex.works.drive.common.api.model.response

import com.google.gson.annotations.SerializedName

/**
 * 폴더 숨김설정 응답 데이터 모델
 * @property hidden 폴더의 숨김정보
 */
data class HiddenInfoResponse(
    @SerializedName("hidden") val hidden: Boolean? = null,
) : BaseResponse()
