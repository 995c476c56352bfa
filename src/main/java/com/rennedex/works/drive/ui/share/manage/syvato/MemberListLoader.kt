/*
 * Collects all edited members for syvaToId, with no role filter, from the in-memory repository
 * into state.administrators through MemberListCollector.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import org.orbitmvi.orbit.syntax.Syntax

/**
 * Loads paged edited member list, syncing to state.
 */
class MemberListLoader(
    private val viewModel: ManageSyvaToViewModel,
) {
    /**
     * Suspends for as long as the flow keeps emitting.
     */
    suspend operator fun invoke(container: Syntax<ManageSyvaToState, ManageSyvaToEvent>) {
        viewModel.inMemoryMemberRepository
            .pageEditedMembers(
                dependencyId = viewModel.syvaToId,
            )
            .collect(MemberListCollector(container))
    }
}
