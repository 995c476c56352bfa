package com.rennedex.works.drive.common.api.model.response

import com.google.gson.annotations.SerializedName

/**
 * 진행 상태 응답 데이터 모델
 *
 * @property count 카운트 (Long)
 * @property total 총합 (Long)
 * @property status 상태 (String)
 */
class ProgressResponse(
    @SerializedName("count") val count: Long? = null,
    @SerializedName("total") val total: Long? = null,
    @SerializedName("status") val status: String? = null,
) : BaseResponse()
