package com.rennedex.works.drive.ui.share.manage.syvato

import org.orbitmvi.orbit.syntax.Syntax
import com.rennedex.works.drive.data.model.Role
import app.userdata.UserDataRepository
import com.rennedex.works.drive.database.model.MemberEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first

/**
 * Loads the drive administrator member and populates inMemoryMemberRepository.
 */
class AdminMemberLoader(
    private val viewModel: ManageSyvaToViewModel,
) {
    suspend operator fun invoke(container: Syntax<ManageSyvaToState, ManageSyvaToEvent>) {
        // Only the first emission is taken. The repository is then replaced with that single
        // member, dropping any members it held.
        val member = viewModel.userDataRepository
            .getAdminMember(viewModel.syvaToId, Role.ADMIN)
            .first()
        viewModel.inMemoryMemberRepository.cleanInsertMembers(listOf(member))
    }
}

/**
 * The signed-in user as a member of the share drive [dependencyId] with [role], from the stored
 * user data.
 */
private fun UserDataRepository.getAdminMember(dependencyId: String, role: Role): Flow<MemberEntity> =
    combine(getId(), getName(), getEmail(), getTenantId(), getDomainId()) { id, name, email, tenantId, domainId ->
        MemberEntity(
            dependencyId = dependencyId, memberId = id, type = "USER", permissionType = null, role = role,
            name = name, email = email, department = null, position = null, company = null,
            tenantId = tenantId, domainId = domainId, profileImage = null, level = null, i18nName = null,
            nickName = null, executive = null, serverIndex = null,
        )
    }
