package com.rennedex.works.drive.common.api.model.request

import p6.c_2

/**
 * Only fileSize is required; every other field is nullable and may be omitted.
 */
data class CheckUploadRequestBody(
    @c_2("fileName")
    private val fileName: String?,
    @c_2("fileSize")
    private val fileSize: Long,
    @c_2("modifiedTime")
    private val modifiedTime: String?,
    @c_2("overwrite")
    private val overwrite: Boolean?,
    @c_2("autoCorrectName")
    private val autoCorrectName: Boolean?
)
