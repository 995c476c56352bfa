/*
 * Handles a tap on a notification category tab: it logs an analytics event, jumps the pager to
 * that tab's page and sets loadedState to true.
 */
package notifications

import app.inject.LogHolder
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import com.rennedex.works.drive.ui.notifications.NotificationCategory

internal class CategoryTabTracker(
    private val pagerState: PagerState,
    private val category: NotificationCategory,
    private val loadedState: MutableState<Boolean>,
) {

    suspend fun track() {
        // Read before scrolling, so the category parameter names the page being left. For example,
        // tapping All while on Drive logs "drive" with "tab_all". Any page other than Drive or
        // Admin maps to "all".
        val page = pagerState.currentPage
        val categoryParam = when (page) {
            NotificationCategory.Drive.ordinal -> "drive"
            NotificationCategory.Admin.ordinal -> "works"
            else -> "all"
        }
        val action = when (category) {
            NotificationCategory.All -> "tab_all"
            NotificationCategory.Drive -> "tab_drive"
            NotificationCategory.Admin -> "tab_works"
        }
        LogHolder.track("Feature_noti", categoryParam, action)
        pagerState.scrollToPage(category.ordinal)
        loadedState.value = true
    }
}
