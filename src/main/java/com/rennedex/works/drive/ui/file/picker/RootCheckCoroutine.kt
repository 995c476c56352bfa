/*
 * Checks once whether the source folder has sub-folders, choosing the repository by source drive
 * type, then clears loading and stores the answer as isRoot. A null sourceFileId or any other
 * drive type yields false.
 */
package com.rennedex.works.drive.ui.file.picker

import com.rennedex.works.drive.data.model.DriveType
import org.orbitmvi.orbit.syntax.Syntax
import viewmodel.FilePickerState

internal class RootCheckCoroutine(private val viewModel: FilePickerViewModel) {
    suspend operator fun invoke(container: Syntax<FilePickerState, PickerAction>) {
        val isRoot = viewModel.sourceFileId?.let {
            when (viewModel.sourceDriveType) {
                DriveType.SOLREZA_DRIVE, DriveType.SHARE_DRIVE ->
                    viewModel.permissionRepository.hasSubFolderPermission(it, viewModel.startResourceLocation)
                DriveType.MY_DRIVE -> viewModel.shareFolderRepository.hasSubShareFolder(it)
                else -> false
            }
        } ?: false
        container.reduce { state.copy(isLoading = false, isRoot = isRoot) }
    }
}
