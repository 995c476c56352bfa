/*
 * Converts an API Member into an EditingMemberEntity; JvmName exposes it to Java as static
 * EditingMemberEntityKt.toEditingMemberEntity with the Member first.
 */
@file:JvmName("EditingMemberEntityKt")

package com.rennedex.works.drive.database.model.inmemory

import com.rennedex.works.drive.common.api.model.Member
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.data.model.Role

/**
 * permissionType must be non-null here even though the entity field allows null.
 */
fun Member.toEditingMemberEntity(
    dependencyId: String,
    permissionType: PermissionType,
    role: Role
): EditingMemberEntity {
    // addedTime is stamped with this call's wall-clock time, so two conversions of one member
    // usually compare unequal; serverIndex starts null.
    return EditingMemberEntity(
        dependencyId = dependencyId,
        memberId = id,
        type = type,
        permissionType = permissionType,
        role = role,
        name = name,
        email = email,
        department = department,
        position = position,
        company = company,
        tenantId = tenantId,
        domainId = domainId,
        profileImage = profileImage,
        level = level,
        i18nName = i18nName,
        nickName = nickName,
        executive = executive,
        addedTime = System.currentTimeMillis(),
        serverIndex = null
    )
}
