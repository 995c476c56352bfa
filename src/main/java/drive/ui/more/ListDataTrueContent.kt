/*
 * Shows the protected screen and pops the back stack on back. When an item is chosen, it converts
 * the item to a list request, encodes that as JSON and navigates to ChangeFolder with the item's
 * file name and the flag "true".
 */
package drive.ui.more

import androidx.navigation.NavHostController
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.google.gson.Gson
import app.drive.list.toListRequest

internal class ListDataTrueContent(
    private val scaffoldState: SnackbarHostState,
    private val navController: NavHostController,
) : @Composable (NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(backStackEntry: NavBackStackEntry) {
        ProtectedScreen(
            snackbarHostState = scaffoldState,
            onPopBackStack = {
                navController.popBackStack()
            },
            onNavigateToSubFolder = { listData ->
                val listRequestJson = Gson().toJson(listData.toListRequest())
                navController.navigate(
                    NavRoute
                        .ChangeFolder(
                            listRequestJson,
                            listData.fileName,
                            "true",
                        ).route,
                ) {
                    // When ChangeFolder is already on top, the current entry is reused instead of
                    // adding another copy.
                    launchSingleTop = true
                }
            },
        )
    }
}
