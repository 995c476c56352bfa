package com.rennedex.works.drive.common.api.model.response

import com.google.gson.annotations.SerializedName

/**
 * 바로가기 ID 응답 데이터 모델
 *
 * @property quickAccessId 바로가기ID (String)
 */
data class QuickAccessIdResponse(
    @SerializedName("quickAccessId") var quickAccessId: String? = null,
) : BaseResponse()
