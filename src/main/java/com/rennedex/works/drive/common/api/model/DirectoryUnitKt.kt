@file:JvmName("DirectoryUnitKt")

package com.rennedex.works.drive.common.api.model

import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.data.model.Role
import com.rennedex.works.drive.database.model.inmemory.EditingMemberEntity

/**
 * For example, id "u1" with domainId 10 gives "u1-10". The same id in two domains yields two keys.
 */
fun DirectoryUnit.toMemberKey() = "$id-${domainId}"

/**
 * addedTime is the conversion time, not a value from the unit. The trailing positional null fills
 * the entity's last constructor parameter.
 */
fun DirectoryUnit.toEditingMemberEntity(dependencyId: String, permissionType: PermissionType, role: Role) = EditingMemberEntity(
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
    null
)
