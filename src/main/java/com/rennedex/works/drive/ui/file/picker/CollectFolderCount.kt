/*
 * Turns the saved "fileInfo" entry, or the default file info, into the make-document flag.
 * FolderTypeFlatMap turns each file info into a count flow, flatMapLatest drops the previous
 * folder's flow when the info changes, and CountReducer stores the result.
 */
package com.rennedex.works.drive.ui.file.picker

import org.orbitmvi.orbit.syntax.Syntax
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flatMapLatest
import viewmodel.FilePickerState

internal class CollectFolderCount(
    private val viewModel: FilePickerViewModel,
) {
    @OptIn(ExperimentalCoroutinesApi::class)
    suspend fun execute(scope: Syntax<FilePickerState, PickerAction>) {
        viewModel.savedStateHandle.getStateFlow("fileInfo", FilePickerViewModel.getDefaultFileInfo())
            .flatMapLatest(FolderTypeFlatMap(viewModel)::transform)
            .collect(CountReducer(scope))
    }
}
