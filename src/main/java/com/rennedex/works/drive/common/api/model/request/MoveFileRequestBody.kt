/*
 * Gson request body for moving a file under toParentFileId.
 */
package com.rennedex.works.drive.common.api.model.request

import com.google.gson.annotations.SerializedName

/**
 * The overwrite property is sent under the JSON key ignoreFileLock.
 */
data class MoveFileRequestBody(
    @SerializedName("toParentFileId")
    private val toParentFileId: String?,
    @SerializedName("ignoreFileLock")
    private val overwrite: Boolean = false
)
