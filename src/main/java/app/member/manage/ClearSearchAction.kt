/*
 * When the search text is empty, resets searchResult to null so the result list is cleared.
 * Non-empty input leaves state untouched.
 */
package app.member.manage

import mvi.ContainerScope
internal class ClearSearchAction {

    suspend fun stage(scope: ContainerScope<MemberState, MemberEffect>, input: CharSequence) {
        if (input.isEmpty()) {
            scope.reduce { copyWithResult(this.state) }
        }
    }

    private fun copyWithResult(state: MemberState): MemberState {
        return state.copy(searchResult = null)
    }
}
