package com.rennedex.works.drive.common.api.model.response

import p6.c_2

/**
 * 문서 템플릿 Model
 */
data class DocumentTemplate(
    @c_2("id") val id: String? = null,
    @c_2("url") val url: String? = null,
    @c_2("size") val size: Int = 0
)
