/*
 * Flat record of one member under a dependencyId, holding profile fields and a serverIndex
 * position.
 */
package com.rennedex.works.drive.database.model

import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.data.model.Role

/**
 * role is never null, but permissionType may be; when built by toMemberEntities, serverIndex is
 * the member's position in the source list.
 */
data class MemberEntity(
    val dependencyId: String,
    val memberId: String,
    val type: String,
    val permissionType: PermissionType?,
    val role: Role,
    val name: String?,
    val email: String?,
    val department: String?,
    val position: String?,
    val company: String?,
    val tenantId: Int?,
    val domainId: Int?,
    val profileImage: String?,
    val level: String?,
    val i18nName: String?,
    val nickName: String?,
    val executive: Boolean?,
    val serverIndex: Int?
)
