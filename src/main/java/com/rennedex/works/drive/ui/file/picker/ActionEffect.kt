/*
 * Clears any error in state, then posts at most one navigation side effect: cancel for a move
 * whose error is root access denied, otherwise a back pop when the action type is POP.
 */
package com.rennedex.works.drive.ui.file.picker

import org.orbitmvi.orbit.syntax.Syntax
import com.rennedex.works.drive.support.utils.ActionType
import viewmodel.FilePickerState

internal class ActionEffect(
    private val viewModel: FilePickerViewModel,
    private val action: FilePickerAction,
    private val actionType: ActionType?,
) {
    suspend fun execute(scope: Syntax<FilePickerState, PickerAction>) {
        scope.reduce { state.copy(error = null) }
        when {
            // A move without access to the root closes the picker
            viewModel.type == PickerType.MOVE &&
                (action as FilePickerAction.OnError).errorCode == "ROOT_ACCESS_DENIED" ->
                scope.postSideEffect(PickerAction.OnCancel)

            // Checked only when the move case misses, so the picker never both cancels and pops.
            actionType == ActionType.POP ->
                scope.postSideEffect(PickerAction.PopBack)
        }
    }
}
