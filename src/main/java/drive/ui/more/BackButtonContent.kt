/*
 * Route body that shows the trash screen and, when that screen asks to go back, pops the top entry
 * off this navigation controller's back stack.
 */
package drive.ui.more

import androidx.navigation.NavHostController
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import trash.trashScreen

internal class BackButtonContent(
    private val navController: NavHostController,
) : @Composable (NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(backStackEntry: NavBackStackEntry) {
        trashScreen(
            navigateToBackScreen = {
                navController.popBackStack()
            },
        )
    }
}
