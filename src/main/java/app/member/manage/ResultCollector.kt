/*
 * Terminal collector for the search pipeline; it writes each mapped result list into state as
 * searchResult.
 */
package app.member.manage

import mvi.ContainerScope
import kotlinx.coroutines.flow.FlowCollector
import uimodel.FailsUiState

internal class ResultCollector(
    private val scope: ContainerScope<MemberState, MemberEffect>
) : FlowCollector<List<FailsUiState>?> {

    override suspend fun emit(value: List<FailsUiState>?) {
        scope.reduce { copyWithUnits(value, this.state) }
    }

    private fun copyWithUnits(units: List<FailsUiState>?, state: MemberState): MemberState {
        // A null emission, meaning the search produced no result, becomes an empty list, so a
        // value stored here is never null.
        return state.copy(searchResult = units ?: emptyList())
    }
}
