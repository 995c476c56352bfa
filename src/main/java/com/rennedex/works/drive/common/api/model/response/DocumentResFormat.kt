package com.rennedex.works.drive.common.api.model.response

import p6.c_2

/**
 * 문서 생성 Model
 */
data class DocumentResFormat(
    @c_2("fileType") val fileType: String? = null,
    @c_2("canEdit") val canEdit: Boolean = false
)
