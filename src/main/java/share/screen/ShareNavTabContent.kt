/*
 * Serves as the content lambda for the share tab and draws the Files list under the tag
 * "Tab_syvato". Like the root content, it ORs isRefreshing with isPageVisible(refreshState) for
 * the indicator. A refresh clears the shared flag and then calls onRefresh, and an item click
 * navigates to the files destination built from that item. Files also receives a tab-refresh
 * callback, which raises a refresh request, marks the saved state, and may return the user to the
 * share root.
 */
package share.screen

import app.drive.filelist.Files
import app.drive.filelist.FilesRoute
import app.drive.share.ShareRoute
import app.util.navigateSingleTop
import androidx.compose.material3.O0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.drive.list.FileTreeInfo

internal class ShareNavTabContent(
    private val isRefreshing: Boolean,
    private val onRefresh: () -> Unit,
    private val materialState: O0_2,
    private val navController: NavHostController,
    private val onRequestRefresh: (Boolean) -> Unit,
    private val refreshState: MutableState<Boolean>
) : (NavBackStackEntry, Composer, Int) -> Unit {
    /**
     * The flag is set to false before onRefresh is called, the same order the root content uses.
     */
    private fun refreshAndRun(onRefresh: () -> Unit, refreshState: MutableState<Boolean>) {
        ShareScreenKt.setRefreshFlag(refreshState, false); onRefresh()
    }

    /**
     * A missing resourceLocation is sent as -1, so buildPath always receives a value.
     */
    private fun navigateToRoute(navController: NavHostController, it: FileTreeInfo) {
        navController.navigate(
            FilesRoute.FilesDestination.buildPath(
                it.resourceLocation ?: -1,
                it.fileId
            )
        )
    }

    /**
     * All three steps run in order on each tab refresh.
     */
    private fun onTabRefresh(onRequestRefresh: (Boolean) -> Unit, navController: NavHostController) {
        onRequestRefresh(true)
        // Sets "refresh" to true on the saved state of the entry returned by L(); nothing is
        // written when that entry or its handle is null.
        navController.L()?.savedStateHandle?.set("refresh", true)
        // Navigates single-top to the share root only when b0() returns false, so repeated taps do
        // not stack root copies.
        if (!navController.b0()) navController.navigateSingleTop(ShareRoute.ShareRoot.route)
    }

    override fun invoke(entry: NavBackStackEntry, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            traceEventStart(
                -209266596,
                changed,
                -1,
                "com.rennedex.works.drive.ui.share.screen.share.ShareNav.<anonymous>.<anonymous>.<anonymous> (ShareScreen.kt:371)",
            )
        }
        // The leading true and the "Tab_syvato" tag select the tab variant of Files.
        Files(
            true,
            isRefreshing || ShareScreenKt.isPageVisible(refreshState),
            { refreshAndRun(onRefresh, refreshState) },
            materialState,
            { navigateToRoute(navController, it) },
            { onTabRefresh(onRequestRefresh, navController) },
            "Tab_syvato",
            null,
            null,
            composer,
            1572870,
            384,
        )
        if (isTraceInProgress()) traceEventEnd()
    }
}
