package com.rennedex.works.drive.common.api.model.response

import com.google.gson.annotations.SerializedName

/**
 * 파일 업로드 사전 작업 (CheckUpload Result)
 */
data class CheckUploadResponse(
    @SerializedName("fileId") val fileId: String? = null,
    @SerializedName("offset") val offset: Long = 0L,
    @SerializedName("uploadUrl") val uploadUrl: String? = null,
    @SerializedName("uploadPath") val uploadPath: String? = null,
    @SerializedName("uploadQuery") val uploadQuery: String? = null
) : BaseResponse()
