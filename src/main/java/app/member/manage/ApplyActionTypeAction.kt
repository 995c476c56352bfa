/*
 * Applies an ActionType to the screen. POP hands off to the view model's onBack. NONE reduces
 * state to a copy with the error cleared.
 */
package app.member.manage

import mvi.ContainerScope
import com.rennedex.works.drive.support.utils.ActionType

internal class ApplyActionTypeAction(
    private val type: ActionType,
    private val viewModel: ManageMemberViewModel
) {

    suspend fun stage(scope: ContainerScope<MemberState, MemberEffect>) {
        when (this@ApplyActionTypeAction.type) {
            ActionType.POP -> viewModel.onBack()
            ActionType.NONE -> scope.reduce { copyState(this.state) }
        }
    }

    /**
     * Only error changes; every other field carries over through copy.
     */
    private fun copyState(state: MemberState): MemberState {
        return state.copy(error = null)
    }
}
