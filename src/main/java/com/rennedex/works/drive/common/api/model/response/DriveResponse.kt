package com.rennedex.works.drive.common.api.model.response

import com.rennedex.works.drive.common.api.model.ResponseMetaData
import com.google.gson.annotations.SerializedName

/**
 * 드라이브 검색 Result.
 */
data class DriveResponse(
    @SerializedName("responseMetaData")
    val responseMetaData: ResponseMetaData? = null,

    @SerializedName("drives")
    val drives: List<Drive> = emptyList()
) : BaseResponse()
