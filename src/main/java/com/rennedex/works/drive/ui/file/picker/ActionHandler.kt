/*
 * Turns an OnError action into state. The value ErrorHandler.create returns for the error code
 * becomes the state's error. Its callback receives an action type and starts ActionEffect with it.
 */
package com.rennedex.works.drive.ui.file.picker

import org.orbitmvi.orbit.syntax.Syntax
import com.rennedex.works.drive.support.utils.ActionType
import com.rennedex.works.drive.support.utils.ErrorHandler
import viewmodel.FilePickerState

internal class ActionHandler(
    private val action: FilePickerAction,
    private val viewModel: FilePickerViewModel,
) {
    suspend fun execute(scope: Syntax<FilePickerState, PickerAction>) {
        scope.reduce {
            val actionType = ErrorHandler.create(
                (action as FilePickerAction.OnError).errorCode,
            ) { actionType ->
                launchActionEffect(viewModel, action, actionType)
            }
            state.copy(error = actionType)
        }
    }

    private fun launchActionEffect(
        viewModel: FilePickerViewModel,
        action: FilePickerAction,
        type: ActionType?,
    ) {
        // The effect gets its own intent because a reduce block can only return new state and
        // cannot post side effects.
        viewModel.intent { ActionEffect(viewModel, action, type).execute(this) }
    }
}
