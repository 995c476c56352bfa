package com.rennedex.works.drive.ui.share.manage.syvato

import org.orbitmvi.orbit.syntax.Syntax

/**
 * Observes the edited members page index Flow and syncs it with state.
 */
class PageIndexLoader(
    private val viewModel: ManageSyvaToViewModel,
) {
    suspend operator fun invoke(container: Syntax<ManageSyvaToState, ManageSyvaToEvent>) {
        // Suspends while the flow stays active, and each emitted value overwrites memberCount.
        viewModel.inMemoryMemberRepository
            .observeEditedMembers(viewModel.syvaToId)
            .collect(PageIndexCollector(container))
    }
}
