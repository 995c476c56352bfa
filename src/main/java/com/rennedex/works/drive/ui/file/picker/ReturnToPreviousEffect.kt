package com.rennedex.works.drive.ui.file.picker

import Od.d_2
import viewmodel.FilePickerState

internal class ReturnToPreviousEffect {
    suspend fun execute(scope: d_2<FilePickerState, PickerAction>) {
        // Posts OnCancel only; the state is left unchanged.
        scope.postSideEffect(PickerAction.OnCancel)
    }
}
