/*
 * Holds the fields sent to update a SyvaTo, covering its naming, link use, access range,
 * permissions, people lists and visibility; Gson maps each property to the JSON key named in its
 * annotation.
 */
package com.rennedex.works.drive.common.api.model.request

import com.rennedex.works.drive.common.api.model.AccessDeny
import com.rennedex.works.drive.common.api.model.AccessibleRange
import com.rennedex.works.drive.common.api.model.Administrator
import com.rennedex.works.drive.common.api.model.Member
import com.rennedex.works.drive.data.model.PermissionType
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with no default, so each must be passed, null where there is no
 * value.
 */
data class UpdateSyvaToRequestBody(
    @SerializedName("syvaToName")
    val syvaToName: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("useLink")
    val useLink: Boolean?,
    @SerializedName("accessibleRange")
    val accessibleRange: AccessibleRange?,
    @SerializedName("permissionType")
    val permissionType: PermissionType?,
    @SerializedName("administrators")
    val administrators: List<Administrator>?,
    @SerializedName("members")
    val members: List<Member>?,
    @SerializedName("accessDenies")
    val accessDenies: List<AccessDeny>?,
    @SerializedName("visible")
    val visible: Boolean?
)
