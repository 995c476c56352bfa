package com.rennedex.works.drive.common.api.model.response

import com.rennedex.works.drive.common.api.model.ResponseMetaData
import p6.c_2

/**
 * 드라이브 검색 Result.
 */
data class DriveResponse(
    @c_2("responseMetaData")
    val responseMetaData: ResponseMetaData? = null,

    @c_2("drives")
    val drives: List<Drive> = emptyList()
) : BaseResponse()
