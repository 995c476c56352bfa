/*
 * Reduces every value from the user's write-access flow into hasWriteAccess. Because collect
 * suspends, invoke does not return while that flow stays open.
 */
package com.rennedex.works.drive.ui.file.picker

import org.orbitmvi.orbit.syntax.Syntax
import viewmodel.FilePickerState

internal class WritePermissionCoroutine(private val viewModel: FilePickerViewModel) {
    suspend operator fun invoke(container: Syntax<FilePickerState, PickerAction>) {
        viewModel.userDataRepository.observeWriteAccess().collect { write ->
            container.reduce { state.withWriteAccess(write) }
        }
    }

    private fun FilePickerState.withWriteAccess(write: Boolean) = copy(hasWriteAccess = write)
}
