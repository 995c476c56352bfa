package com.rennedex.works.drive.ui.share.manage.syvato

import org.orbitmvi.orbit.syntax.Syntax
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the page index Flow and syncs it with the ManageSyvaToState.
 */
class PageIndexCollector(
    private val container: Syntax<ManageSyvaToState, ManageSyvaToEvent>,
) : FlowCollector<Int> {
    override suspend fun emit(page: Int) {
        emitPage(page)
    }

    private suspend fun emitPage(page: Int) {
        // The emitted value is stored as memberCount, replacing the previous count.
        container.reduce { state.copy(memberCount = page) }
    }
}
