/*
 * Asks for a new search by posting StartSearch as a side effect, changing no state.
 */
package com.rennedex.works.drive.ui.file.picker

import org.orbitmvi.orbit.syntax.Syntax
import viewmodel.FilePickerState

internal class ReloadEffect {
    suspend fun execute(scope: Syntax<FilePickerState, PickerAction>) {
        scope.postSideEffect(PickerAction.StartSearch)
    }
}
