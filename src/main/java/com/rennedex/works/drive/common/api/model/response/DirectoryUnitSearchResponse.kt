package com.rennedex.works.drive.common.api.model.response

import com.rennedex.works.drive.common.api.model.DirectoryUnit
import com.rennedex.works.drive.common.api.model.ResponseMetaData
import p6.c_2

/**
 * 폴더 하위 리스트 (Directory Unit Search Result.)
 */
data class DirectoryUnitSearchResponse(
    @c_2("responseMetaData") val responseMetaData: ResponseMetaData? = null,
    @c_2("directoryUnits") val result: List<DirectoryUnit>? = null
) : BaseResponse()
