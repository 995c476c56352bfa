/*
 * Carries one member's identity, contact, organization and permission details, mapped by Gson from
 * JSON keys of the same names.
 */
package com.rennedex.works.drive.common.api.model

import com.google.gson.annotations.SerializedName

/**
 * Only id and type are declared non-null; role stays a raw string that filterAdminMembers converts
 * with Role.valueOf, using NONE when it is null.
 */
data class Member(
    @SerializedName("id")
    val id: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("permissionType")
    val permissionType: String?,
    @SerializedName("role")
    val role: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("email")
    val email: String?,
    @SerializedName("department")
    val department: String?,
    @SerializedName("position")
    val position: String?,
    @SerializedName("company")
    val company: String?,
    @SerializedName("tenantId")
    val tenantId: Int?,
    @SerializedName("domainId")
    val domainId: Int?,
    @SerializedName("profileImage")
    val profileImage: String?,
    @SerializedName("level")
    val level: String?,
    @SerializedName("i18nName")
    val i18nName: String?,
    @SerializedName("nickName")
    val nickName: String?,
    @SerializedName("accessible")
    val accessible: Boolean?,
    @SerializedName("executive")
    val executive: Boolean?
)
