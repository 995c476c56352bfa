package com.rennedex.works.drive.ui.share.manage.syvato

import org.orbitmvi.orbit.syntax.Syntax
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the admin member Flow (paged source) and syncs it with the ManageSyvaToState.
 */
class AdminMemberCollector(
    private val container: Syntax<ManageSyvaToState, ManageSyvaToEvent>,
) : FlowCollector<List<*>> {
    override suspend fun emit(members: List<*>) {
        emitMembers(members)
    }

    private suspend fun emitMembers(members: List<*>) {
        // The emitted list replaces state.members wholesale, and an empty list clears it.
        container.reduce { state.copy(members = members) }
    }
}
