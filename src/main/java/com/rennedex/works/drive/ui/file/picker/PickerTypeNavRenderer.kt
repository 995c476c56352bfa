/*
 * Hosts ShowSolrezaRootList for the picker's type and wires its callbacks. A chosen folder leads
 * to a files route built from its location and id. A type string raised by the list is passed to
 * the view model as an OnError action.
 */
package com.rennedex.works.drive.ui.file.picker

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.drive.list.FileTreeInfo

internal class PickerTypeNavRenderer(
    private val viewModel: FilePickerViewModel,
    private val navController: NavHostController,
) {
    @Composable
    fun renderPickerTypeNav(it: NavBackStackEntry) {
        // In each lambda, it is the callback's argument and shadows the back-stack entry of the
        // enclosing function.
        ShowSolrezaRootList(
            type = viewModel.type,
            setFolderTitle = { setFolderTitle(navController, it) },
            onTypeSelect = { dispatchTypeSelect(viewModel, it) },
        )
    }

    private fun setFolderTitle(
        navController: NavHostController,
        it: FileTreeInfo,
    ) {
        // A missing resourceLocation is replaced by -1 when the route is built.
        val route = FileRoute.FilesRoute.buildPath(it.resourceLocation ?: -1, it.fileId)
        navController.navigate(route)
    }

    private fun dispatchTypeSelect(
        viewModel: FilePickerViewModel,
        it: String,
    ) {
        viewModel.onAction(PickerAction.OnError(it))
    }
}
