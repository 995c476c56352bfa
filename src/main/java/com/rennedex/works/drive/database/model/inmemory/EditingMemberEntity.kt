/*
 * Immutable value record with the same fields as EditedMemberEntity, pairing a member's profile
 * with a permission type and role under a dependencyId.
 */
package com.rennedex.works.drive.database.model.inmemory

import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.data.model.Role

/**
 * Nullable addedTime and serverIndex let a record exist before either is set.
 */
data class EditingMemberEntity(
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
    val addedTime: Long?,
    val serverIndex: Int?,
)
