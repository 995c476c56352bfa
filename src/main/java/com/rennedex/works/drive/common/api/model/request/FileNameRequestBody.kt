package com.rennedex.works.drive.common.api.model.request

import p6.c_2

/**
 * Both fields have defaults, so FileNameRequestBody() with no arguments is valid.
 */
data class FileNameRequestBody(
    @c_2("fileName")
    private val fileName: String? = null,
    @c_2("skipOnDuplicate")
    private val skipOnDuplicate: Boolean = false
)
