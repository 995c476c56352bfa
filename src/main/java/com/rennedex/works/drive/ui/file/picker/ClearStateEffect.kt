package com.rennedex.works.drive.ui.file.picker

import Od.d_2
import viewmodel.FilePickerState

internal class ClearStateEffect {
    suspend fun execute(scope: d_2<FilePickerState, PickerAction>) {
        // Only isFinished is reset; every other field keeps its value.
        scope.reduce {
            state.copy(
                isFinished = false,
            )
        }
    }
}
