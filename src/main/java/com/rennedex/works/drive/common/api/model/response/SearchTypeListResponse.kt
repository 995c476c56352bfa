package com.rennedex.works.drive.common.api.model.response

import com.google.gson.annotations.SerializedName
import com.rennedex.works.drive.common.api.model.ResourceFile
import com.rennedex.works.drive.common.api.model.ResponseMetaData

/**
 * 검색 결과 응답 데이터 모델
 *
 * @property responseMetaData 페이징 정보 [ResponseMetaData] (ResponseMetaData)
 * @property files 파일 정보 [ResourceFile] (List<ResourceFile>)
 */
class SearchTypeListResponse(
    @SerializedName("responseMetaData") val responseMetaData: ResponseMetaData? = null,
    @SerializedName("files") val files: List<ResourceFile>? = null
) : BaseResponse()
