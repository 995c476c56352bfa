/*
 * Runs in a container scope and maps an action type to a reaction: POP calls the view model's
 * onBack, and NONE reduces the state by clearing its error.
 */
package app.member.manage

import mvi.ContainerScope
import mvi.ReducerContext
import com.rennedex.works.drive.support.utils.ActionType

private class ActionHandler(
    private val action: ActionType,
    private val vm: ManageMemberViewModel,
) : suspend (ContainerScope<MemberState, MemberEffect>) -> Unit {
    override suspend operator fun invoke(scope: ContainerScope<MemberState, MemberEffect>) {
        when (action) {
            ActionType.POP -> vm.onBack()
            ActionType.NONE -> scope.reduce { clearSelection() }
        }
    }

    /**
     * Keeps every other state field as it is and only sets error to null.
     */
    private fun ReducerContext<MemberState>.clearSelection(): MemberState {
        return state.copy(error = null)
    }
}
