package com.rennedex.works.drive.common.api.model.response

import com.google.gson.annotations.SerializedName

/**
 * 문서 생성 Model
 */
data class DocumentResFormat(
    @SerializedName("fileType") val fileType: String? = null,
    @SerializedName("canEdit") val canEdit: Boolean = false
)
