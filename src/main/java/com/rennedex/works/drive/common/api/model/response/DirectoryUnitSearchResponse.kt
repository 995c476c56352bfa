package com.rennedex.works.drive.common.api.model.response

import com.rennedex.works.drive.common.api.model.DirectoryUnit
import com.rennedex.works.drive.common.api.model.ResponseMetaData
import com.google.gson.annotations.SerializedName

/**
 * 폴더 하위 리스트 (Directory Unit Search Result.)
 */
data class DirectoryUnitSearchResponse(
    @SerializedName("responseMetaData") val responseMetaData: ResponseMetaData? = null,
    @SerializedName("directoryUnits") val result: List<DirectoryUnit>? = null
) : BaseResponse()
