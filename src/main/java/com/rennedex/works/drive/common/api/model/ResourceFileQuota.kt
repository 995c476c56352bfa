package com.rennedex.works.drive.common.api.model

import com.rennedex.works.drive.common.api.model.response.BaseResponse

import p6.c_2

/**
 * Both sizes default to null, so absent values stay distinct from zero.
 */
data class ResourceFileQuota(
    /**
     * 파일 용량
     */
    @c_2("size")
    val size: Long? = null,

    /**
     * 버전 용량
     */
    @c_2("revisionSize")
    val revisionSize: Long? = null
) : BaseResponse()
