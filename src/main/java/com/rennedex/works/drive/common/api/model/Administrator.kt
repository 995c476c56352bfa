/*
 * Gson model carrying only an optional administrator id, which is null unless set.
 */
package com.rennedex.works.drive.common.api.model

import com.google.gson.annotations.SerializedName

data class Administrator(
    @SerializedName("id") val id: String? = null
)
