package com.rennedex.works.drive.ui.file.picker

import Od.d_2
import viewmodel.FilePickerState

internal class CollectFilterChanges(
    private val viewModel: FilePickerViewModel,
) {
    suspend fun execute(scope: d_2<FilePickerState, PickerAction>) {
        // Suspends until the filter flow completes or the caller is cancelled.
        viewModel.solrezaDriveRepository.filterFlow().collect(FilterReducer(scope))
    }
}
