package com.rennedex.works.drive.common.api.model

import com.google.gson.annotations.SerializedName

/**
 * A user type of the domain, as listed by the user-types response; a share drive can deny access by
 * its id.
 */
data class UserType(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
)
