/*
 * Hosts the favorites tab's own navigation graph, with a main list, an all-recent-files list and a
 * sub-folder destination whose dialog is chosen by drive type. A folder item is serialized to JSON
 * and placed in the route, then decoded again on the destination. A sub-folder dialog can ask the
 * main screen to reload by setting a "refresh" flag on the previous back stack entry's saved state
 * before popping, and the main screen reads and removes that flag. A scheme host read from the
 * context can push the recent list once, after which its extras are cleared.
 */
package ui.favorite

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import app.bottomtab.TabScreenSelectionTask
import app.drive.list.FileTreeInfo
import app.drive.list.ListData
import app.drive.list.toRequestForFile
import app.inject.LogHolder
import com.google.gson.Gson
import com.rennedex.works.drive.data.model.DriveType
import scheme.SchemeContextUtils
import com.rennedex.works.drive.ui.scheme.SchemeHost
import solreza.SolrezaDriveDialogScreen
import myscreen.DriveTypeDialogScreen
import app.util.filesComposable as composableRoute
import share.DriveDialogScreen

/**
 * These keys serve both as the braced placeholders in the SubFolder route pattern and as the
 * bundle keys read back on that destination, so the two uses must stay identical.
 */
const val ARGUMENT_FILE_TREE_INFO = "argumentFileTreeInfo"
const val ARGUMENT_FILE_NAME = "argumentFileName"

@Composable
fun FavoriteScreen() {
    val navController = rememberNavController()
    // Logs the screen view on each resume; the pause or dispose block has nothing to undo.
    LifecycleResumeEffect(Unit) {
        LogHolder.logScreen("Tab_favorites")
        onPauseOrDispose { }
    }

    NavHost(
        navController = navController,
        startDestination = NavRoute.Main.route
    ) {
        buildNavGraph(navController, this)
    }

    NavigateFromScheme(navController)
}

private fun buildNavGraph(navController: NavController, navGraphBuilder: NavGraphBuilder) {
    navGraphBuilder.composable(route = NavRoute.Main.route) {
        val refresh = remember { mutableStateOf(false) }
        // Null when no sub-folder dialog has set the flag on this entry.
        val refreshState = it.savedStateHandle.get<Boolean>("refresh")
        // Consume the refresh flag left by a sub folder screen
        LaunchedEffect(refreshState) {
            refresh.value = refreshState ?: false
            // Removing the key only after a true value keeps a later read from picking up the same
            // request again.
            if (refreshState == true) {
                it.savedStateHandle.remove<Boolean>("refresh")
            }
        }

        FavoriteMainScreen(
            refreshKey = refresh.value,
            onNavigateToAllRecentFiles = { navController.navigate(NavRoute.RecentAll.route) { applyNavOptions() } },
            onNavigateToSubFolder = { navController.navigate(it.toFileTreeDestination()){ applyNavOptions() } }
        )
    }
    navGraphBuilder.composableRoute(route = NavRoute.RecentAll.route) {
        val mainState = remember { SnackbarHostState() }
        TabScreenSelectionTask(snackbarHostState = mainState, screen = "List_recent")
        RecentAllFileScreen(
            popBackStack = { navController.popBackStack() }
        )
    }
    // Both arguments are declared as strings because the route pattern carries them as text.
    navGraphBuilder.composableRoute(
        route = NavRoute.SubFolder("{$ARGUMENT_FILE_TREE_INFO}","{$ARGUMENT_FILE_NAME}").route,
        arguments = listOf(
            navArgument(ARGUMENT_FILE_TREE_INFO) { type = NavType.StringType },
            navArgument(ARGUMENT_FILE_NAME) { type = NavType.StringType })
    ) { entity ->
        val fileTreeInfo = entity.arguments?.getSerializable(ARGUMENT_FILE_TREE_INFO) as? String?
        if (fileTreeInfo != null) {
            // Decodes the JSON built by toFileTreeDestination back into a FileTreeInfo; if the
            // argument is missing, nothing is drawn for this destination.
            val listData = Gson().fromJson(fileTreeInfo, FileTreeInfo::class.java)
            val fileName = entity.arguments?.getString(ARGUMENT_FILE_NAME)

            // A null driveType, including a null result from Gson, falls through to the else
            // branch and DriveDialogScreen.
            when (listData?.driveType) {
                DriveType.SOLREZA_DRIVE -> {
                    // On true, the callback writes the flag to the previous entry, which is the
                    // screen that navigated here, before popping, so that screen finds it on
                    // return. On false, it only pops.
                    SolrezaDriveDialogScreen(
                        fileTreeInfo = listData,
                        downloadPath = fileName,
                        onRefresh = {
                            if (it) navController.previousBackStackEntry?.savedStateHandle?.set(
                                "refresh",
                                true
                            )
                            navController.popBackStack()
                        }
                    )
                }

                DriveType.MY_DRIVE -> {
                    // Same refresh-then-pop contract as the SOLREZA_DRIVE branch.
                    DriveTypeDialogScreen(
                        fileTreeInfo = listData,
                        downloadPath = fileName,
                        onRefresh = {
                            if (it) navController.previousBackStackEntry?.savedStateHandle?.set(
                                "refresh",
                                true
                            )
                            navController.popBackStack()
                        }
                    )
                }

                else -> {
                    // Same refresh-then-pop contract as the other drive branches.
                    DriveDialogScreen(
                        fileTreeInfo = listData,
                        downloadPath = fileName,
                        onRefresh = {
                            if (it) navController.previousBackStackEntry?.savedStateHandle?.set(
                                "refresh",
                                true
                            )
                            navController.popBackStack()
                        }
                    )
                }
            }
        }
    }
}

/**
 * With launchSingleTop, a repeated tap or a scheme navigation does not stack a second copy of a
 * destination already on top.
 */
private fun NavOptionsBuilder.applyNavOptions() {
    launchSingleTop = true
}

/**
 * A property that returns a lambda; each call encodes toRequestForFile(id) as JSON and builds the
 * SubFolder route with fileName as the second argument.
 */
private val ListData.toFileTreeDestination: () -> String
    get() = { NavRoute.SubFolder(Gson().toJson(toRequestForFile(id)), fileName).route }

@Composable
private fun NavigateFromScheme(
    navController: NavController
) {
    val context = LocalContext.current
    // Returns before starting the effect when the context yields no scheme host.
    val schemeHost: SchemeHost = SchemeContextUtils.getSchemeHost(context) ?: return
    // Keyed on Unit, so it runs once while this stays in composition. Clearing the extras
    // afterwards, for any host, keeps the same scheme from being handled again.
    LaunchedEffect(Unit) {
        when (schemeHost) {
            SchemeHost.RECENT -> {
                navController.navigate(NavRoute.RecentAll.route) { applyNavOptions() }
            }

            else -> { }
        }
        SchemeContextUtils.clearSchemeExtras(context)
    }
}
