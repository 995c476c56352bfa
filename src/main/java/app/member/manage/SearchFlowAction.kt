/*
 * Watches the search field, debouncing text by 200 ms. Empty text clears results, while other text
 * is searched, highlighted and written to state. stage suspends while collecting for as long as
 * its coroutine runs.
 */
package app.member.manage

import mvi.ContainerScope
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

@OptIn(FlowPreview::class)
internal class SearchFlowAction(
    private val viewModel: ManageMemberViewModel
) {

    private fun currentSearchText(): CharSequence = viewModel.searchTextState.text

    suspend fun stage(scope: ContainerScope<MemberState, MemberEffect>) {
        val searchFlow = snapshotFlow { currentSearchText() }
            .debounce(timeoutMillis = 200L)
            .onEach { ClearSearchAction().stage(scope, it) }
            .let { NonEmptyTextFlow(it) }
            .map { SearchDirectoryUnitsAction(viewModel, scope).search(it) }
            .map { HighlightDirectoryUnitsMapper(viewModel).map(it) }

        searchFlow.collect(ResultCollector(scope))
    }
}
