package com.rennedex.works.drive.common.api.model.request

import p6.c_2

/**
 * Only toParentFileId has no default, so a plain copy passes just the target parent. All flags
 * start false and the other strings start null.
 */
data class CopyFileRequestBody(
    @c_2("toParentFileId")
    private val toParentFileId: String?,
    @c_2("fileName")
    private val fileName: String? = null,
    @c_2("progressKey")
    private val progressKey: String? = null,
    @c_2("overwrite")
    private val overwrite: Boolean = false,
    @c_2("suffixOnDuplicate")
    private val suffixOnDuplicate: Boolean = false,
    @c_2("sharedLinkId")
    private val sharedLinkId: String? = null,
    @c_2("isAsync")
    private val isAsync: Boolean = false
)
