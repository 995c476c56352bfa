/*
 * Hosts ShowFileList for a navigation destination and wires its two callbacks. Opening a folder
 * navigates to a files route built from that folder's location and id. The string callback is
 * forwarded to the view model as an OnError action.
 */
package com.rennedex.works.drive.ui.file.picker

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.drive.list.FileTreeInfo

internal class PickerFolderNavRenderer(
    private val navController: NavHostController,
    private val viewModel: FilePickerViewModel,
) {
    @Composable
    fun renderPickerFolderNav(it: NavBackStackEntry) {
        // Inside each lambda, it is the callback's own argument, a FileTreeInfo or a String, which
        // shadows the back-stack entry parameter.
        ShowFileList(
            setFolderTitle = { setFolderTitle(navController, it) },
            onFolderNavSelect = { dispatchFolderNavSelect(viewModel, it) },
        )
    }

    private fun setFolderTitle(
        navController: NavHostController,
        it: FileTreeInfo,
    ) {
        // A null resourceLocation is passed as -1, so buildPath always receives a number together
        // with the file id.
        val route = FileRoute.FilesRoute.buildPath(it.resourceLocation ?: -1, it.fileId)
        navController.navigate(route)
    }

    private fun dispatchFolderNavSelect(
        viewModel: FilePickerViewModel,
        it: String,
    ) {
        viewModel.onAction(PickerAction.OnError(it))
    }
}
