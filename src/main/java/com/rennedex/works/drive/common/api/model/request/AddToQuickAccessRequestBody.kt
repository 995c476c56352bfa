/*
 * Gson request body carrying one nullable pinned flag for quick access.
 */
package com.rennedex.works.drive.common.api.model.request

import com.google.gson.annotations.SerializedName

data class AddToQuickAccessRequestBody(
    @SerializedName("pinned")
    private val pinned: Boolean?
)
