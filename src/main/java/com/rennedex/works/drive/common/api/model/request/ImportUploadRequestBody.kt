package com.rennedex.works.drive.common.api.model.request

import p6.c_2

/**
 * Both type and link are non-null and must be given on construction.
 */
data class ImportUploadRequestBody(
    @c_2("type")
    private val type: String,
    @c_2("link")
    private val link: String
)
