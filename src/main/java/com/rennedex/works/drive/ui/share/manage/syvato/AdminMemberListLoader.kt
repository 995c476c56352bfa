/*
 * Streams edited members with the ADMIN role for syvaToId from the in-memory repository into
 * state.members, replacing the list on each emission.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import org.orbitmvi.orbit.syntax.Syntax
import com.rennedex.works.drive.data.model.Role

/**
 * Loads admin members from inMemoryMemberRepository and syncs to state.members.
 */
class AdminMemberListLoader(
    private val viewModel: ManageSyvaToViewModel,
) {
    suspend operator fun invoke(container: Syntax<ManageSyvaToState, ManageSyvaToEvent>) {
        // collect suspends until the flow ends, so invoke does not return before then.
        viewModel.inMemoryMemberRepository
            .pageEditedMembersByRole(
                dependencyId = viewModel.syvaToId,
                role = Role.ADMIN,
            )
            .collect(AdminMemberCollector(container))
    }
}
