/*
 * Serves as the per-destination content lambda for navigation and draws the share root list for a
 * back-stack entry. invoke brackets the showShareRootList call with Compose trace events. It shows
 * the refresh indicator when isRefreshing is true or when isPageVisible(refreshState) returns
 * true. It passes two callbacks: a refresh that first calls setRefreshFlag(refreshState, false)
 * and then onRefresh, and an item click that navigates to the files destination for that item.
 */
package share.screen

import androidx.compose.material3.O0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.drive.filelist.FilesRoute
import app.drive.list.FileTreeInfo
import com.rennedex.works.drive.data.model.list.ViewType

internal class ShareNavRootContent(
    private val type: ViewType,
    private val isRefreshing: Boolean,
    private val onRefresh: () -> Unit,
    private val materialState: O0_2,
    private val navController: NavHostController,
    private val refreshState: MutableState<Boolean>
) : (NavBackStackEntry, Composer, Int) -> Unit {

    /**
     * The flag is reset before onRefresh runs, and both steps happen on every refresh request from
     * the list.
     */
    private fun refreshAndRun(onRefresh: () -> Unit, refreshState: MutableState<Boolean>) {
        ShareScreenKt.setRefreshFlag(refreshState, false); onRefresh()
    }

    /**
     * A null resourceLocation becomes -1, so buildPath always gets a number; fileId is passed
     * through as it is.
     */
    private fun navigateToRoute(navController: NavHostController, it: FileTreeInfo) {
        navController.navigate(
            FilesRoute.FilesDestination.buildPath(
                it.resourceLocation ?: -1,
                it.fileId
            )
        )
    }

    override fun invoke(entry: NavBackStackEntry, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            traceEventStart(
                -849919053,
                changed,
                -1,
                "com.rennedex.works.drive.ui.share.screen.share.ShareNav.<anonymous>.<anonymous>.<anonymous> (ShareScreen.kt:345)"
            )
        }
        // The refreshing argument is an OR of both sources, so either one alone keeps the
        // indicator on.
        ShareScreenKt.showShareRootList(
            type,
            isRefreshing || ShareScreenKt.isPageVisible(refreshState),
            { refreshAndRun(onRefresh, refreshState) },
            materialState,
            { navigateToRoute(navController, it) },
            null,
            composer,
            0,
            32,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
