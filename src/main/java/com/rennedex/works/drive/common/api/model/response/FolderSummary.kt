package com.rennedex.works.drive.common.api.model.response

import com.google.gson.annotations.SerializedName

/**
 * 폴더요약 응답 데이터 모델
 *
 * @property fileId 파일 id (String)
 * @property folderCount 하위 폴더의 전체 개수 (Long)
 * @property fileCount 하위 파일의 전체 개수 (Long)
 * @property fileSize 파일의 전체 용량 (Long)
 * @property fileRevisionSize 파일 리비전의 전체 용량 (Long)
 */
data class FolderSummary(
    @SerializedName("fileId")
    val fileId: String? = null,
    @SerializedName("folderCount")
    val folderCount: Long? = null,
    @SerializedName("fileCount")
    val fileCount: Long? = null,
    @SerializedName("fileSize")
    val fileSize: Long? = null,
    @SerializedName("fileRevisionSize")
    val fileRevisionSize: Long? = null,
) : BaseResponse()
