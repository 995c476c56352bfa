/*
 * Gson request body carrying a file name, with skipOnDuplicate defaulting to false when not given.
 */
package com.rennedex.works.drive.common.api.model.request

import com.google.gson.annotations.SerializedName

data class FileNameRequestBody(
    @SerializedName("fileName")
    private val fileName: String? = null,
    @SerializedName("skipOnDuplicate")
    private val skipOnDuplicate: Boolean = false
)
