package com.rennedex.works.drive.ui.share.manage.syvato

import app.userdata.UserDataRepository
import com.rennedex.works.drive.data.model.Role
import com.rennedex.works.drive.database.model.MemberEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * The signed-in user as a member of the share drive [dependencyId] with [role], from the stored
 * user data.
 */
internal fun UserDataRepository.getAdminMember(dependencyId: String, role: Role): Flow<MemberEntity> =
    combine(getId(), getName(), getEmail(), getTenantId(), getDomainId()) { id, name, email, tenantId, domainId ->
        MemberEntity(
            dependencyId = dependencyId, memberId = id, type = "USER", permissionType = null, role = role,
            name = name, email = email, department = null, position = null, company = null,
            tenantId = tenantId, domainId = domainId, profileImage = null, level = null, i18nName = null,
            nickName = null, executive = null, serverIndex = null,
        )
    }
