package com.rennedex.works.drive.common.api.model.response

import com.rennedex.works.drive.common.api.model.SolrezaDrive
import com.rennedex.works.drive.common.api.model.ResponseMetaData
import com.google.gson.annotations.SerializedName

/**
 * 드라이브 검색 Result.
 */
data class ColloaboDriveListResponse(
    @SerializedName("responseMetaData")
    val responseMetaData: ResponseMetaData? = null,

    @SerializedName("solrezaDrives")
    val solrezaDrives: List<SolrezaDrive>? = null
) : BaseResponse()
