package com.rennedex.works.drive.common.api.model.response

import com.google.gson.annotations.SerializedName
import com.rennedex.works.drive.common.api.model.ResponseMetaData
import com.rennedex.works.drive.common.api.model.SyvaTo

/**
 * 공유드라이브 목록 응답 데이터 모델.
 *
 * @property responseMetaData 페이징 정보
 * @property result 공유드라이브 정보 [SyvaTo]
 */
class SyvaToListResponse(
    @SerializedName("responseMetaData")
    val responseMetaData: ResponseMetaData? = null,
    @SerializedName("shareDrives")
    val result: List<SyvaTo>? = null,
) : BaseResponse()
