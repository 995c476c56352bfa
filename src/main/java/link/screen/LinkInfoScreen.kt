/*
 * Hosts the link settings flow for one file as a nested navigation graph, with the manage screen
 * as the start destination and password, invite and history screens reached from it. Results come
 * back through the saved state of the previous back stack entry. The password screen writes a
 * password, and the invite screen writes a refresh flag. The manage destination observes both
 * values as LiveData, so its screen recomposes with them after the child screen pops.
 */
package link.screen

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import drive.linksettings.LinkFileData
import link.screen.Route.HistoryRoute
import link.screen.Route.InviteRoute
import link.screen.Route.ManageRoute
import link.screen.Route.PasswordRoute

/**
 * Must match the placeholder in the invite route pattern so the navigation argument declared for
 * that route resolves.
 */
const val ARGUMENT_NEED_TO_CREATE_SECURITY_LINK = "argumentNeedToCreateSecurityLink"
const val ARGUMENT_PASSWORD = "argumentPassword"
/**
 * The invite destination writes this key as a literal string, so renaming the constant alone would
 * stop the manage screen from seeing the refresh.
 */
const val ARGUMENT_REFRESH = "argumentRefresh"

@Composable
fun LinkInfoScreen(
    file: LinkFileData,
    linkType: String? = null,
    onAction: () -> Unit = {},
    onIntent: (Intent) -> Unit = {},
) {
    // Remembered so the back stack survives recomposition of this screen.
    val navController = rememberNavController()

    NavHost(
        navController = navController,
        startDestination = ManageRoute("{argumentLinkType}").route,
    ) {
        // The argument defaults come from the passed file and link type, so the destination has
        // these values even when navigation supplies none.
        composable(
            route = ManageRoute("{argumentLinkType}").route,
            arguments =
                listOf(
                    navArgument("argumentFileId") {
                        type = NavType.StringType
                        defaultValue = file.id
                    },
                    navArgument("argumentResourceLocation") {
                        type = NavType.IntType
                        defaultValue = file.resourceLocation
                    },
                    navArgument("argumentDriveType") {
                        type = NavType.StringType
                        defaultValue = file.driveType
                    },
                    navArgument("argumentLinkType") {
                        type = NavType.StringType
                        defaultValue = linkType
                    },
                    navArgument("argumentIsFolder") {
                        type = NavType.BoolType
                        defaultValue = file.isFolder
                    },
                ),
        ) { navBackStackEntry ->

            val passwordState = navBackStackEntry.savedStateHandle.getLiveData<String>(ARGUMENT_PASSWORD).observeAsState()
            // Null until a child screen has set the value; afterwards the manage screen receives
            // the latest value on each recomposition.
            val refreshState = navBackStackEntry.savedStateHandle.getLiveData<Boolean>(ARGUMENT_REFRESH).observeAsState()

            LinkManageScreen(
                file = file,
                passwordState.value,
                refreshState.value,
                onNavigatePassword = {
                    // Drop the previous password result before asking for a new one
                    navBackStackEntry.savedStateHandle.remove<String>(ARGUMENT_PASSWORD)
                    navController.navigate(PasswordRoute.route) {
                        // Repeated taps while the password screen is already on top do not stack a
                        // second copy.
                        launchSingleTop = true
                    }
                },
                onNavigateInvite = { isNeedToCreateSecurityLink ->
                    navController.navigate(InviteRoute(isNeedToCreateSecurityLink.toString()).route) {
                        launchSingleTop = true
                    }
                },
                onNavigateHistory = {
                    navController.navigate(HistoryRoute.route) {
                        launchSingleTop = true
                    }
                },
                onFinishActivity = onAction,
                onStartChooserActivity = onIntent,
            )
        }

        composable(route = PasswordRoute.route) {
            LinkPasswordScreen(
                popBackStack = { password ->
                    if (!password.isNullOrBlank()) {
                        // The previous entry is the manage destination, whose observed LiveData
                        // picks this up once the password screen pops.
                        navController.previousBackStackEntry?.savedStateHandle?.set(ARGUMENT_PASSWORD, password)
                    }
                    navController.popBackStack()
                },
            )
        }

        composable(route = InviteRoute("{argumentNeedToCreateSecurityLink}").route,
            arguments =
                listOf(
                    navArgument("argumentFileId") {
                        type = NavType.StringType
                        defaultValue = file.id
                    },
                    navArgument("argumentResourceLocation") {
                        type = NavType.IntType
                        defaultValue = file.resourceLocation
                    },
                    navArgument(ARGUMENT_NEED_TO_CREATE_SECURITY_LINK) {
                        // There is no default, so the value must come from the route path filled
                        // in by the manage screen.
                        type = NavType.StringType
                    },
                )) {
            LinkInviteMemberScreen(
                file.hasLink,
                onFinishActivity = onAction,
                popBackStack = {
                    navController.previousBackStackEntry?.savedStateHandle?.set("argumentRefresh", true)
                    navController.popBackStack()
                },
            )
        }

        // History receives only the file identity arguments and sends no result back, so its pop
        // leaves the manage screen's saved state untouched.
        composable(
            route = HistoryRoute.route,
            arguments =
                listOf(
                    navArgument("argumentFileId") {
                        type = NavType.StringType
                        defaultValue = file.id
                    },
                    navArgument("argumentResourceLocation") {
                        type = NavType.IntType
                        defaultValue = file.resourceLocation
                    },
                ),
        ) {
            LinkHistoryScreen(
                popBackStack = {
                    navController.popBackStack()
                },
            )
        }
    }
}
