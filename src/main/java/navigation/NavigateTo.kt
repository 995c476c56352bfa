package navigation

import androidx.navigation.NavController

/** Opens the route on top of the current one; a route already on top is not opened twice. */
fun NavController.navigateTo(route: String) {
    navigate(route) {
        launchSingleTop = true
    }
}
