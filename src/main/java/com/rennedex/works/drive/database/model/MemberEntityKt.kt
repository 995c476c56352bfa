/*
 * Maps API Member objects into MemberEntity rows; toMemberEntities passes each member's list index
 * and a shared dependencyId to toMemberEntity.
 */
@file:JvmName("MemberEntityKt")

package com.rennedex.works.drive.database.model

import com.rennedex.works.drive.common.api.model.Member
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.data.model.Role

/**
 * A null role becomes Role.NONE, so the entity's role is never null, while a null permissionType
 * stays null.
 */
fun Member.toMemberEntity(serverIndex: Int, dependencyId: String): MemberEntity {
    return MemberEntity(dependencyId = dependencyId,
        memberId = id,
        type = type,
        permissionType = permissionType?.let { PermissionType.valueOf(it) },
        role = role?.let { Role.valueOf(it) } ?: Role.NONE,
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
        serverIndex = serverIndex)
}

fun List<Member>.toMemberEntities(dependencyId: String): List<MemberEntity> {
    // For members [a, b, c], serverIndex becomes 0, 1 and 2, and all three share the same
    // dependencyId.
    return mapIndexed { index, member ->
        member.toMemberEntity(index, dependencyId)
    }
}
