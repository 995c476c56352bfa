/*
 * Gson request body listing emails to invite again, with optional mail text defaulting to null.
 */
package com.rennedex.works.drive.common.api.model.request

import com.google.gson.annotations.SerializedName

data class ReInviteRequestBody(
    @SerializedName("emails")
    private val emails: List<String>?,
    @SerializedName("mailContent")
    private val mailContent: String? = null
)
