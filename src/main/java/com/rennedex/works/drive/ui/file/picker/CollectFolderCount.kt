package com.rennedex.works.drive.ui.file.picker

import Od.d_2
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flatMapLatest
import viewmodel.FilePickerState

internal class CollectFolderCount(
    private val viewModel: FilePickerViewModel,
) {
    @OptIn(ExperimentalCoroutinesApi::class)
    suspend fun execute(scope: d_2<FilePickerState, PickerAction>) {
        viewModel.savedStateHandle.getStateFlow("fileInfo", FilePickerViewModel.defaultFileInfo())
            .flatMapLatest(FolderTypeFlatMap(viewModel)::transform)
            .collect(CountReducer(scope))
    }
}
