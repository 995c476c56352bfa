/*
 * Clears all stored recent actions through the view model's repository.
 */
package com.rennedex.works.drive.ui.file.picker

internal class InitialLoadCoroutine(private val viewModel: FilePickerViewModel) {
    suspend operator fun invoke() {
        viewModel.recentActionRepository.clearRecentActions()
    }
}
