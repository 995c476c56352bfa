package com.rennedex.works.drive.common.api.model.response

import com.google.gson.annotations.SerializedName

/**
 * 진행 키 응답 데이터 모델
 *
 * @property progressKey 키 (String)
 */
class GenerateProgressKeyResponse(
    @SerializedName("progressKey") val progressKey: String? = null,
) : BaseResponse()
