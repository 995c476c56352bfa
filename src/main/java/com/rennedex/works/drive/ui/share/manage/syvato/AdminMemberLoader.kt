/*
 * Takes the first admin member the user data repository emits for syvaToId and role ADMIN, and
 * stores it as a one-item list in the in-memory member repository.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import org.orbitmvi.orbit.syntax.Syntax
import com.rennedex.works.drive.data.model.Role
import kotlinx.coroutines.flow.first

/**
 * Loads the drive administrator member and populates inMemoryMemberRepository.
 */
class AdminMemberLoader(
    private val viewModel: ManageSyvaToViewModel,
) {
    suspend operator fun invoke(container: Syntax<ManageSyvaToState, ManageSyvaToEvent>) {
        // first() suspends until a value arrives and throws if the flow ends empty.
        val member = viewModel.userDataRepository
            .getAdminMember(viewModel.syvaToId, Role.ADMIN)
            .first()
        // The member list loaders read this same repository.
        viewModel.inMemoryMemberRepository.cleanInsertMembers(listOf(member))
    }
}
