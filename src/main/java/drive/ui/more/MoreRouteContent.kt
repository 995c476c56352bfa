package drive.ui.more

import W2.x_2
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/**
 * Route body for the More main screen. Each of its three callbacks passes a different NavRoute
 * route to X, all with the same e(true) block.
 */
internal class MoreRouteContent(private val navController: x_2) : 
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    
    @Composable
    override fun invoke(p1: AnimatedContentScope, p2: NavBackStackEntry) {
        MoreMainScreen(
            onNavigateToProtectedScreen = {
                navController.X(NavRoute.Protected.route) {
                    e(true)
                }
            },
            onNavigateToLinkScreen = {
                navController.X(NavRoute.ShareLink.route) {
                    e(true)
                }
            },
            onNavigateToTrashScreen = {
                navController.X(NavRoute.Trash.route) {
                    e(true)
                }
            },
        )
    }
}
