package com.rennedex.works.drive.common.api.model.request

import com.google.gson.annotations.SerializedName

/**
 * Body of the permission calls that add or replace the members of a file.
 */
data class UpdateMembersBody(
    @SerializedName("members") val members: List<Any>?,
)
