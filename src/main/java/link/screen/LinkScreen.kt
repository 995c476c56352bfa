/*
 * Hosts the link flow in a navigation graph with two destinations, link creation and link info. It
 * starts on info when the file already has a link and on creation otherwise. Both destinations
 * take the file id and resource location from argument defaults built from file. Creation moves to
 * info by navigating with the chosen link type, and back and share actions go to the caller's
 * callbacks.
 */
package link.screen

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import drive.linksettings.LinkFileData

@Composable
fun LinkScreen(
    file: LinkFileData,
    onBack: () -> Unit = {},
    onShare: (Intent) -> Unit = {},
) {
    val navController = rememberNavController()

    // The info route is built from the literal placeholder "{argumentLinkType}", the same
    // expression used below to register that destination, so the start route matches a registered
    // one.
    val startDestination = if (file.hasLink) {
        LinkRoute.InfoRoute("{$ARGUMENT_LINK_TYPE}").route
    } else {
        LinkRoute.CreationRoute.route
    }

    // The builder is keyed on file, navController and both callbacks, so the graph lambda and the
    // argument defaults taken from file are rebuilt only when one of them changes.
    val builder: NavGraphBuilder.() -> Unit = remember(file, navController, onBack, onShare) {
        {
            composable(
                route = LinkRoute.CreationRoute.route,
                arguments = listOf(
                    navArgument(ARGUMENT_FILE_ID) {
                        type = NavType.StringType
                        defaultValue = file.id
                    },
                    navArgument(ARGUMENT_RESOURCE_LOCATION) {
                        type = NavType.IntType
                        defaultValue = file.resourceLocation
                    },
                    navArgument(ARGUMENT_DRIVE_TYPE) {
                        type = NavType.StringType
                        defaultValue = file.driveType
                    },
                )
            ) {
                LinkCreationScreen(
                    onNavigateToInfoScreen = { linkType ->
                        navController.navigate(LinkRoute.InfoRoute(linkType.name).route) {
                            // Removing the creation entry inclusively makes back from info leave
                            // the flow rather than return to creation, and launchSingleTop avoids
                            // stacking a second info entry.
                            popUpTo(LinkRoute.CreationRoute.route) { inclusive = true }
                            launchSingleTop = true
                        }
                    },
                    onFinishActivity = onBack,
                )
            }
            composable(
                route = LinkRoute.InfoRoute("{$ARGUMENT_LINK_TYPE}").route,
                arguments = listOf(
                    navArgument(ARGUMENT_FILE_ID) {
                        type = NavType.StringType
                        defaultValue = file.id
                    },
                    navArgument(ARGUMENT_RESOURCE_LOCATION) {
                        type = NavType.IntType
                        defaultValue = file.resourceLocation
                    },
                    navArgument(ARGUMENT_LINK_TYPE) {
                        type = NavType.StringType
                        // This argument is nullable and has no default, so when it is missing the
                        // handler below substitutes "PUBLIC" as the link type.
                        nullable = true
                    },
                )
            ) { navBackStackEntry ->
                val linkType = navBackStackEntry.arguments?.getString(ARGUMENT_LINK_TYPE) ?: "PUBLIC"

                LinkInfoScreen(
                    file = file,
                    linkType = linkType,
                    onAction = onBack,
                    onIntent = { intent ->
                        onShare(Intent.createChooser(intent, null))
                    }
                )
            }
        }
    }

    NavHost(
        navController = navController,
        startDestination = startDestination,
        builder = builder
    )
}

const val ARGUMENT_FILE_ID = "argumentFileId"
const val ARGUMENT_RESOURCE_LOCATION = "argumentResourceLocation"
const val ARGUMENT_DRIVE_TYPE = "argumentDriveType"
const val ARGUMENT_LINK_TYPE = "argumentLinkType"
