/*
 * Pairs a file ID with its path string; both are required and mutable.
 */
package com.rennedex.works.drive.common.api.model

import com.google.gson.annotations.SerializedName

data class ResourceFilePath(
    @SerializedName("fileId") var fileId: String,
    @SerializedName("filePath") var filePath: String
)
