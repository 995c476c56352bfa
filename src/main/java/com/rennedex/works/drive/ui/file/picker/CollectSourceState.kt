/*
 * Hands every value of the file repository's listOrder flow to SelectionCollector, suspending for
 * as long as that flow keeps emitting.
 */
package com.rennedex.works.drive.ui.file.picker

import org.orbitmvi.orbit.syntax.Syntax
import viewmodel.FilePickerState

internal class CollectSourceState(
    private val viewModel: FilePickerViewModel,
) {
    suspend fun execute(scope: Syntax<FilePickerState, PickerAction>) {
        viewModel.fileRepository.listOrder.collect(SelectionCollector(scope))
    }
}
