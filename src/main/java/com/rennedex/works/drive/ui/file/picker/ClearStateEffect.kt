/*
 * Resets isFinished to false in one reduce, keeping every other field of the picker state
 * unchanged.
 */
package com.rennedex.works.drive.ui.file.picker

import org.orbitmvi.orbit.syntax.Syntax
import viewmodel.FilePickerState

internal class ClearStateEffect {
    suspend fun execute(scope: Syntax<FilePickerState, PickerAction>) {
        scope.reduce {
            state.copy(
                isFinished = false,
            )
        }
    }
}
