/*
 * Wires the My Files drawer to navigation and a pending-refresh flag. A "refresh" boolean left in
 * the back stack entry's saved state is taken once into local state, and that state keeps the
 * drawer's loading input on until the drawer is dismissed. Item clicks open that item's files
 * path. The My Drive click marks a refresh and unwinds the back stack to the root path, opening
 * the root directly when popping cannot reach it.
 */
package app.drive.filelist

import androidx.compose.material3.O0_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.drive.list.FileTreeInfo
import app.util.navigateSingleTop
import app.util.resolveRoutePath

class MyFilesNavContent(
    private val showNav: Boolean,
    private val isRefreshing: Boolean,
    private val onDismiss: () -> Unit,
    private val sheetState: O0_2,
    private val navController: NavHostController,
    private val onRefreshChange: (Boolean) -> Unit,
) {

    @Composable
    fun drawMyFilesNav(entry: NavBackStackEntry) {
        // Kept with remember, so it outlives recomposition but starts false again in a new
        // composition.
        val refreshMyFilesNav = remember { mutableStateOf(false) }
        val refreshMyFilesNavState = entry.savedStateHandle.get<Boolean>("refresh")

        // Keyed on the value read above, so the effect reruns when the flag appears; removing the
        // key makes each request apply only once.
        LaunchedEffect(refreshMyFilesNavState) {
            if (entry.savedStateHandle.get<Boolean>("refresh") == true) {
                entry.savedStateHandle.remove<Boolean>("refresh")
                updateRefreshFlag(refreshMyFilesNav, true)
            }
        }

        Files(
            isShowDrawer = showNav,
            isLoading = isRefreshing || getRefreshFlag(refreshMyFilesNav),
            onDismissRequest = {
                hideAndRun(onDismiss, refreshMyFilesNav)
            },
            bottomDrawerState = sheetState,
            onItemClick = { navigateToItem(navController, it) },
            onMyDriveClick = { navigateToRootIfNeeded(onRefreshChange, navController) },
            firstTab = "Tab_mydrive",
        )
    }

    private fun updateRefreshFlag(refreshFlag: MutableState<Boolean>, value: Boolean) {
        setRefreshFlag(refreshFlag, value)
    }

    private fun getRefreshFlag(refreshFlag: MutableState<Boolean>): Boolean {
        return refreshFlag.value
    }

    private fun setRefreshFlag(refreshFlag: MutableState<Boolean>, value: Boolean) {
        refreshFlag.value = value
    }

    /**
     * The flag is cleared before onDismiss runs, so the loading input drops with the dismissal.
     */
    private fun hideAndRun(action: () -> Unit, refreshFlag: MutableState<Boolean>) {
        setRefreshFlag(refreshFlag, false)
        action()
    }

    /**
     * A missing resource location becomes -1, the same type the root path uses.
     */
    private fun navigateToItem(navController: NavHostController, item: FileTreeInfo) {
        val direction = FilesDestination.buildPath(
            resourceLocationType = (item.resourceLocation ?: -1),
            resourceId = item.fileId
        )
        navController.navigate(direction)
    }

    private fun navigateToRootIfNeeded(
        onRefreshChange: (Boolean) -> Unit,
        navController: NavHostController,
    ) {
        // Reported even when the root is already shown and nothing else happens.
        onRefreshChange(true)
        val currentDestination = resolveRoutePath(navController)
        val rootPath = FilesDestination.buildPath(
            resourceLocationType = -1,
            resourceId = "root",
        )

        // Already showing the root: nothing to navigate
        if (currentDestination == rootPath) return

        // Ask the previous screen to refresh once it is shown again
        navController.previousBackStackEntry
            ?.savedStateHandle
            ?.set("refresh", true)

        // Pop back until the root is shown; if it was never in the stack, open it directly
        while (resolveRoutePath(navController) != rootPath && navController.popBackStack()) {
            // keep popping towards the root
        }
        // Example: with a stack of root, A, B, the loop pops B, then A, and stops at root. With
        // only A, B, popping ends when popBackStack returns false, and this opens the root as a
        // single-top destination.
        if (resolveRoutePath(navController) != rootPath) {
            navController.navigateSingleTop(
                FilesDestination.buildPath(
                    resourceLocationType = -1,
                    resourceId = "root",
                )
            )
        }
    }
}
