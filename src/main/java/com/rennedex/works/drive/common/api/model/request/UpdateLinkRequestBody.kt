/*
 * Holds the settings sent to update a shared link; Gson maps each property to the JSON key in its
 * annotation.
 */
package com.rennedex.works.drive.common.api.model.request

import com.google.gson.annotations.SerializedName

/**
 * Only linkPermissionType is non-null, and the last three properties may be omitted.
 */
data class UpdateLinkRequestBody(
    @SerializedName("linkType")
    val linkType: String?,
    @SerializedName("linkPermissionType")
    val linkPermissionType: String,
    @SerializedName("linkValidityPeriod")
    val linkValidityPeriod: Int?,
    @SerializedName("password")
    val password: String? = null,
    @SerializedName("securityLinkMembers")
    val securityLinkMembers: List<String>? = null,
    @SerializedName("useOneBrowser")
    val useOneBrowser: Boolean? = null
)
