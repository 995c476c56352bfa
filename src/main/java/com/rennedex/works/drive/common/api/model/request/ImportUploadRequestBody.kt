/*
 * Gson request body pairing a type string with a link to import, both required and non-null.
 */
package com.rennedex.works.drive.common.api.model.request

import com.google.gson.annotations.SerializedName

data class ImportUploadRequestBody(
    @SerializedName("type")
    private val type: String,
    @SerializedName("link")
    private val link: String
)
