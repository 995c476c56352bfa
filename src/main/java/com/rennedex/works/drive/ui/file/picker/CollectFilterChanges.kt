/*
 * Mirrors each list filter the repository emits into state through FilterReducer, suspending for
 * as long as that flow runs.
 */
package com.rennedex.works.drive.ui.file.picker

import org.orbitmvi.orbit.syntax.Syntax
import viewmodel.FilePickerState

internal class CollectFilterChanges(
    private val viewModel: FilePickerViewModel,
) {
    suspend fun execute(scope: Syntax<FilePickerState, PickerAction>) {
        viewModel.solrezaDriveRepository.getListFilter().collect(FilterReducer(scope))
    }
}
