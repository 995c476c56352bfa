/*
 * Gson request body describing a file before upload: its name, size in bytes and modification time
 * string, plus flags for overwriting or auto-correcting the name.
 */
package com.rennedex.works.drive.common.api.model.request

import com.google.gson.annotations.SerializedName

data class CheckUploadRequestBody(
    @SerializedName("fileName")
    private val fileName: String?,
    @SerializedName("fileSize")
    private val fileSize: Long,
    @SerializedName("modifiedTime")
    private val modifiedTime: String?,
    @SerializedName("overwrite")
    private val overwrite: Boolean?,
    @SerializedName("autoCorrectName")
    private val autoCorrectName: Boolean?
)
