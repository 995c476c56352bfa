/*
 * Gson-mapped settings for four link options; each Boolean stays null when its JSON key is missing
 * or null.
 */
package com.rennedex.works.drive.common.api.model

import com.google.gson.annotations.SerializedName

data class LinkSetting(
    @SerializedName("useOfficeLink")
    val useOfficeLink: Boolean?,
    @SerializedName("useSecurityLink")
    val useSecurityLink: Boolean?,
    @SerializedName("usePublicLink")
    val usePublicLink: Boolean?,
    @SerializedName("usePasswordLink")
    val usePasswordLink: Boolean?
)
