package com.rennedex.works.drive.common.api.model.response

import com.google.gson.annotations.SerializedName
import com.rennedex.works.drive.common.api.model.ResourceRevision
import com.rennedex.works.drive.common.api.model.ResponseMetaData

/**
 * 버전 관리 정보 조회 응답 데이터 모델
 *
 * @property responseMetaData 페이징 정보
 * @property revisions 파일의 버전 관리 정보
 */
data class RevisionResponse(
    @SerializedName("responseMetaData") val responseMetaData: ResponseMetaData? = null,
    @SerializedName("revisions") val revisions: List<ResourceRevision>? = null,
) : BaseResponse()
