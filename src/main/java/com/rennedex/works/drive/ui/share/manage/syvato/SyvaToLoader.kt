package com.rennedex.works.drive.ui.share.manage.syvato

import org.orbitmvi.orbit.syntax.Syntax

/**
 * Observes SyvaTo data from repository and updates the changed-state StateFlows.
 */
class SyvaToLoader(
    private val viewModel: ManageSyvaToViewModel,
) {
    suspend operator fun invoke(container: Syntax<ManageSyvaToState, ManageSyvaToEvent>) {
        // Collection lasts as long as the calling coroutine, and each emission overwrites the
        // changed values again.
        viewModel.syvaToRepository.observeSyvaTo(viewModel.syvaToId)
            .collect(SyvaToEntityCollector(viewModel))
    }
}
