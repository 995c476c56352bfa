/*
 * Hosts ShareRootListPublic and connects it to navigation and the view model. Selecting a folder
 * pushes a files route built from its location and id. A path string reported by the list reaches
 * the view model as an OnError action.
 */
package com.rennedex.works.drive.ui.file.picker

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.drive.list.FileTreeInfo

internal class PickerNavPathRenderer(
    private val navController: NavHostController,
    private val viewModel: FilePickerViewModel,
) {
    @Composable
    fun renderPickerNavPath(it: NavBackStackEntry) {
        // Each it inside these lambdas is the value passed to that callback, not the
        // NavBackStackEntry.
        ShareRootListPublic(
            setFolderTitle = { setFolderTitle(navController, it) },
            onPathSelect = { dispatchPathSelect(viewModel, it) },
        )
    }

    private fun setFolderTitle(
        navController: NavHostController,
        it: FileTreeInfo,
    ) {
        // When the folder has no resourceLocation, -1 is used in its place before the route is
        // built.
        val route = FileRoute.FilesRoute.buildPath(it.resourceLocation ?: -1, it.fileId)
        navController.navigate(route)
    }

    private fun dispatchPathSelect(
        viewModel: FilePickerViewModel,
        it: String,
    ) {
        viewModel.onAction(PickerAction.OnError(it))
    }
}
