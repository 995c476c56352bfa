package com.rennedex.works.drive.ui.share.manage.syvato

import org.orbitmvi.orbit.syntax.Syntax
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the paged members Flow and syncs with the ManageSyvaToState.
 */
class MemberListCollector(
    private val container: Syntax<ManageSyvaToState, ManageSyvaToEvent>,
) : FlowCollector<List<*>> {
    override suspend fun emit(members: List<*>) {
        emitMembers(members)
    }

    private suspend fun emitMembers(members: List<*>) {
        // Each emission replaces the whole administrators list rather than appending to it.
        container.reduce { state.copy(administrators = members) }
    }
}
