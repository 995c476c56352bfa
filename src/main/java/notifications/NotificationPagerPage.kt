/*
 * Builds one pager page: it collects the paging flow of the category that matches the page index,
 * hands it to the notification list, and consumes the loaded flag by refreshing that list.
 */
package notifications

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.paging.compose.collectAsLazyPagingItems
import com.rennedex.works.drive.ui.notifications.NotificationCategory

internal class NotificationPagerPage(
    private val viewModel: NotificationsViewModel,
    private val pagerState: PagerState,
    private val loadedState: MutableState<Boolean>,
) {

    /**
     * Shows the notification list of the category (All, Drive, Admin) at [pageIndex].
     *
     * When [loadedState] is set, the list is refreshed once and the flag is cleared.
     */
    @Composable
    fun renderPage(
        state: PagerScope,
        pageIndex: Int,
    ) {
        // Page indices follow the NotificationCategory ordinals; any index outside them falls back
        // to the All data.
        val pagingItems = when (pageIndex) {
            NotificationCategory.All.ordinal -> viewModel.allNotificationData.collectAsLazyPagingItems()
            NotificationCategory.Drive.ordinal -> viewModel.driveNotificationData.collectAsLazyPagingItems()
            NotificationCategory.Admin.ordinal -> viewModel.adminNotificationData.collectAsLazyPagingItems()
            else -> viewModel.allNotificationData.collectAsLazyPagingItems()
        }
        NotificationList(
            pagerState,
            pagingItems,
            loadedState
        )
        // Checked after the list is composed. Clearing the flag right after the refresh stops
        // later recompositions from refreshing again until something sets it back to true.
        if (loadedState.value) {
            pagingItems.refresh()
            loadedState.value = false
        }
    }
}
