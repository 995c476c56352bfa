package com.rennedex.works.drive.ui.file.picker

import Od.d_2
import viewmodel.FilePickerState

internal class ReloadEffect {
    suspend fun execute(scope: d_2<FilePickerState, PickerAction>) {
        // Posts StartSearch only; the state is left unchanged.
        scope.postSideEffect(PickerAction.StartSearch)
    }
}
