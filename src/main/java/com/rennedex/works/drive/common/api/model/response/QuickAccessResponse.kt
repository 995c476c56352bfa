package com.rennedex.works.drive.common.api.model.response

import com.google.gson.annotations.SerializedName
import com.rennedex.works.drive.common.api.model.ResponseMetaData

/**
 * 바로가기 목록 응답 데이터 모델
 *
 * @property quickAccesses 바로가기 목록 [QuickAccess] (List<QuickAccess>)
 * @property responseMetaData 응답 메타데이터 [ResponseMetaData] (ResponseMetaData)
 */
data class QuickAccessResponse(
    @SerializedName("responseMetaData") var responseMetaData: ResponseMetaData? = null,
    @SerializedName("quickAccesses") var quickAccesses: List<QuickAccess>? = null,
) : BaseResponse()
