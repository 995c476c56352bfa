/*
 * Renders ShowTopRootList for the picker's type and turns a tapped tree entry into a navigation
 * route. The folder type derived from the entry's file id picks the route. The three fixed roots
 * map to their own fixed routes, while personal-root and ordinary folders get a files route built
 * from location and id.
 */
package com.rennedex.works.drive.ui.file.picker

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.rennedex.works.drive.data.model.list.FolderType
import app.drive.list.FileTreeInfo

internal class PickerNavTitle(
    private val viewModel: FilePickerViewModel,
    private val navController: NavHostController,
) {
    @Composable
    fun renderPickerNav(it: NavBackStackEntry) {
        ShowTopRootList(
            type = viewModel.type,
            setFolderTitle = {
                resolveNavTitle(navController, it)
            },
        )
    }

    private fun resolveNavTitle(
        navController: NavHostController,
        it: FileTreeInfo,
    ) {
        val route =
            when (FolderType.from(it.fileId)) {
                FolderType.TOP_ROOT -> FileRoute.TopRoot.route
                FolderType.SHARE_ROOT -> FileRoute.ShareRoot.route
                FolderType.SOLREZA_ROOT -> FileRoute.SolrezaRoot.route
                FolderType.MY_ROOT, FolderType.FOLDER ->
                    FileRoute.FilesRoute.buildPath(it.resourceLocation ?: -1, it.fileId)
            }
        navController.navigate(route)
    }
}
