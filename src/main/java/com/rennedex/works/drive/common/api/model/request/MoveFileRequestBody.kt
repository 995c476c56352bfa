package com.rennedex.works.drive.common.api.model.request

import p6.c_2

/**
 * The flag defaults to false, so a move passes only toParentFileId.
 */
data class MoveFileRequestBody(
    @c_2("toParentFileId")
    private val toParentFileId: String?,
    @c_2("ignoreFileLock")
    private val overwrite: Boolean = false
)
