package com.rennedex.works.drive.common.api.model.response

import p6.c_2

/**
 * 파일 업로드 사전 작업 (CheckUpload Result)
 */
data class CheckUploadResponse(
    @c_2("fileId") val fileId: String? = null,
    @c_2("offset") val offset: Long = 0L,
    @c_2("uploadUrl") val uploadUrl: String? = null,
    @c_2("uploadPath") val uploadPath: String? = null,
    @c_2("uploadQuery") val uploadQuery: String? = null
) : BaseResponse()
