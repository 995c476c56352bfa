package com.rennedex.works.drive.common.api.model

import p6.c_2

/**
 * Only id and type are non-nullable; every other field may be null, including role, which
 * filterAdminMembers looks up as NONE when absent.
 */
data class Member(
    @c_2("id")
    val id: String,
    @c_2("type")
    val type: String,
    @c_2("permissionType")
    val permissionType: String?,
    @c_2("role")
    val role: String?,
    @c_2("name")
    val name: String?,
    @c_2("email")
    val email: String?,
    @c_2("department")
    val department: String?,
    @c_2("position")
    val position: String?,
    @c_2("company")
    val company: String?,
    @c_2("tenantId")
    val tenantId: Int?,
    @c_2("domainId")
    val domainId: Int?,
    @c_2("profileImage")
    val profileImage: String?,
    @c_2("level")
    val level: String?,
    @c_2("i18nName")
    val i18nName: String?,
    @c_2("nickName")
    val nickName: String?,
    @c_2("accessible")
    val accessible: Boolean?,
    @c_2("executive")
    val executive: Boolean?
)
