/*
 * Runs as a suspend job that checks the folder shown by the current back-stack entry and pops that
 * entry when the view model reports that no folder exists for its fileId.
 */
package share.screen

import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.drive.share.ShareScreenViewModel
import app.drive.share.ShareRoute

internal suspend fun shareRootRefreshJob(
    navEntryState: State<NavBackStackEntry?>,
    viewModel: ShareScreenViewModel,
    navController: NavHostController,
) {
    val currentDestination = navEntryState.value?.destination ?: return
    val route = currentDestination.route ?: return
    // Returns early when there is no entry or route, or when the route is already the share root,
    // so the root is never popped.
    if (route == ShareRoute.ShareRoot.route) return

    // A missing key and a null arguments bundle both fall back to "share_root".
    val fileId = navEntryState.value?.arguments?.getString("fileId", "share_root")
        ?: "share_root"

    if (!viewModel.isExistShareFolder(fileId)) {
        navController.popBackStack()
    }
}
