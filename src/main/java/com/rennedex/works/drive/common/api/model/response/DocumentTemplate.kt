package com.rennedex.works.drive.common.api.model.response

import com.google.gson.annotations.SerializedName

/**
 * 문서 템플릿 Model
 */
data class DocumentTemplate(
    @SerializedName("id") val id: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("size") val size: Int = 0
)
