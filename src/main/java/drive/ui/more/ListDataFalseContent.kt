/*
 * Shows the share-link screen and pops the back stack when that screen asks to go back. When a
 * folder is chosen, it builds a FileTreeInfo for that folder, encodes it as JSON and navigates to
 * the ChangeFolder route with the flag "false".
 */
package drive.ui.more

import androidx.navigation.NavHostController
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.google.gson.Gson
import com.rennedex.works.drive.ui.more.ShareLinkScreen
import app.drive.list.FileTreeInfo
import com.rennedex.works.drive.data.model.DriveType

internal class ListDataFalseContent(
    private val scaffoldState: SnackbarHostState,
    private val navController: NavHostController,
) : @Composable (NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(backStackEntry: NavBackStackEntry) {
        // The folder's drive type string must match a DriveType name exactly, or driveType stays
        // null. A missing drive id or drive name becomes an empty string.
        ShareLinkScreen(
            snackbarHostState = scaffoldState,
            onPopBackStack = {
                navController.popBackStack()
            },
            onNavigateToSubFolder = { folder ->
                val driveType = DriveType.entries.firstOrNull { it.name == folder.driveType }
                val listRequestJson = Gson().toJson(FileTreeInfo(folder.driveId.orEmpty(), null, folder.resourceLocation, driveType))
                navController.navigate(NavRoute.ChangeFolder(listRequestJson, folder.driveName.orEmpty(), "false").route) {
                    // With single-top, a repeat navigation to the same route does not stack a
                    // duplicate entry.
                    launchSingleTop = true
                }
            },
        )
    }
}
