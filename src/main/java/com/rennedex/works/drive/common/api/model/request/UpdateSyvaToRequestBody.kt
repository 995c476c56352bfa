package com.rennedex.works.drive.common.api.model.request

import com.rennedex.works.drive.common.api.model.AccessDeny
import com.rennedex.works.drive.common.api.model.AccessibleRange
import com.rennedex.works.drive.common.api.model.Administrator
import com.rennedex.works.drive.common.api.model.Member
import com.rennedex.works.drive.data.model.PermissionType
import p6.c_2

/**
 * Every property is nullable, but none has a default, so each call site must pass all nine
 * arguments and use null where it sets no value.
 */
data class UpdateSyvaToRequestBody(
    @c_2("syvaToName")
    val syvaToName: String?,
    @c_2("description")
    val description: String?,
    @c_2("useLink")
    val useLink: Boolean?,
    @c_2("accessibleRange")
    val accessibleRange: AccessibleRange?,
    @c_2("permissionType")
    val permissionType: PermissionType?,
    @c_2("administrators")
    val administrators: List<Administrator>?,
    @c_2("members")
    val members: List<Member>?,
    @c_2("accessDenies")
    val accessDenies: List<AccessDeny>?,
    @c_2("visible")
    val visible: Boolean?
)
