/*
 * Carries a response's paging cursor, which is null when the key is absent.
 */
package com.rennedex.works.drive.common.api.model

import com.google.gson.annotations.SerializedName

data class ResponseMetaData (
    @SerializedName("nextCursor")
    val nextCursor: String? = null
)
