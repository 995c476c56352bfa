/*
 * Gson body pairing a member id with a permission type string, both required.
 */
package com.rennedex.works.drive.common.api.model.request

import com.google.gson.annotations.SerializedName

data class MemberPermission(
    @SerializedName("id")
    private val id: String,
    @SerializedName("permissionType")
    private val permissionType: String
)
