/*
 * Flow collector that writes each emitted list of member entities into state.administrators,
 * replacing the previous list rather than merging.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import org.orbitmvi.orbit.syntax.Syntax
import com.rennedex.works.drive.database.model.MemberEntity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the paged members Flow and syncs with the ManageSyvaToState.
 */
class MemberListCollector(
    private val container: Syntax<ManageSyvaToState, ManageSyvaToEvent>,
) : FlowCollector<List<MemberEntity>> {
    /**
     * Runs once per emission, suspending while the reduce completes.
     */
    override suspend fun emit(members: List<MemberEntity>) {
        emitMembers(members)
    }

    private suspend fun emitMembers(members: List<MemberEntity>) {
        // An empty emission clears state.administrators.
        container.reduce { state.copy(administrators = members) }
    }
}
