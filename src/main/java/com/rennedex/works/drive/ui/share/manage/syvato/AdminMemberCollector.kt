package com.rennedex.works.drive.ui.share.manage.syvato

import org.orbitmvi.orbit.syntax.Syntax
import com.rennedex.works.drive.database.model.MemberEntity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the admin member Flow (paged source) and syncs it with the ManageSyvaToState.
 */
class AdminMemberCollector(
    private val container: Syntax<ManageSyvaToState, ManageSyvaToEvent>,
) : FlowCollector<List<MemberEntity>> {
    override suspend fun emit(members: List<MemberEntity>) {
        emitMembers(members)
    }

    private suspend fun emitMembers(members: List<MemberEntity>) {
        // The emitted list replaces state.members wholesale, and an empty list clears it.
        container.reduce { state.copy(members = members) }
    }
}
