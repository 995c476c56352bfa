package drive.ui.more

import androidx.navigation.NavHostController
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/**
 * Route body for the More main screen. Each of its three callbacks passes a different NavRoute
 * route to navigate, each as a single-top destination.
 */
internal class MoreRouteContent(private val navController: NavHostController) : 
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        MoreMainScreen(
            onNavigateToProtected = {
                navController.navigate(NavRoute.Protected.route) {
                    launchSingleTop = true
                }
            },
            onNavigateToShareLink = {
                navController.navigate(NavRoute.ShareLink.route) {
                    launchSingleTop = true
                }
            },
            onNavigateToTrash = {
                navController.navigate(NavRoute.Trash.route) {
                    launchSingleTop = true
                }
            },
        )
    }
}
