package com.rennedex.works.drive.ui.file.picker

import Od.d_2
import viewmodel.FilePickerState

internal class CollectSourceState(
    private val viewModel: FilePickerViewModel,
) {
    suspend fun execute(scope: d_2<FilePickerState, PickerAction>) {
        // Suspends until the selection flow completes or the caller is cancelled.
        viewModel.fileRepository.listOrder.collect(SelectionCollector(scope))
    }
}
