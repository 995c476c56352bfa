/*
 * Gson request body for copying a file into the folder named by toParentFileId, with an optional
 * new name, progress key and shared link id.
 */
package com.rennedex.works.drive.common.api.model.request

import com.google.gson.annotations.SerializedName

/**
 * Non-null Boolean fields default to false and so always appear in the JSON; only toParentFileId
 * has no default.
 */
data class CopyFileRequestBody(
    @SerializedName("toParentFileId")
    private val toParentFileId: String?,
    @SerializedName("fileName")
    private val fileName: String? = null,
    @SerializedName("progressKey")
    private val progressKey: String? = null,
    @SerializedName("overwrite")
    private val overwrite: Boolean = false,
    @SerializedName("suffixOnDuplicate")
    private val suffixOnDuplicate: Boolean = false,
    @SerializedName("sharedLinkId")
    private val sharedLinkId: String? = null,
    @SerializedName("isAsync")
    private val isAsync: Boolean = false
)
