/*
 * Holds two sizes for a resource as Gson maps them from JSON, the file's size and its revisions'
 * size. Both are nullable Long values that stay null unless set.
 */
package com.rennedex.works.drive.common.api.model

import com.rennedex.works.drive.common.api.model.response.BaseResponse

import com.google.gson.annotations.SerializedName

data class ResourceFileQuota(
    /**
     * 파일 용량
     */
    @SerializedName("size")
    val size: Long? = null,

    /**
     * 버전 용량
     */
    @SerializedName("revisionSize")
    val revisionSize: Long? = null
) : BaseResponse()
