package com.rennedex.works.drive.common.api.model.response

import com.google.gson.annotations.SerializedName
import com.rennedex.works.drive.common.api.model.LinkHistory
import com.rennedex.works.drive.common.api.model.ResponseMetaData

/**
 * 링크 히스토리 응답 데이터 모델
 *
 * @property responseMetaData 페이징 정보
 * @property linkHistory 링크 히스토리 목록
 */
data class LinkHistoryResponse(
    @SerializedName("responseMetaData") val responseMetaData: ResponseMetaData? = null,
    @SerializedName("linkHistory") val linkHistory: List<LinkHistory>? = null,
) : BaseResponse()
