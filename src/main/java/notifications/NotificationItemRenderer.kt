package notifications

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.rennedex.works.drive.common.api.model.notifications.NotificationMessage
import com.rennedex.works.drive.ui.notifications.NotificationCategory

internal class NotificationItemRenderer(
    private val pagingItems: LazyPagingItems<NotificationMessage>,
    private val footerState: MutableIntState,
    private val readState: MutableState<String>,
    private val category: NotificationCategory,
) {

    /**
     * Renders a single notification item in the paging list.
     *
     * [footerState] tracks how many leading items are new:
     * - When the first item is new, a section header is shown above it.
     * - The first item at the index held by [footerState] gets a second section header.
     *
     * Also invokes [ShowFlexMessage] to render the notification itself.
     */
    @Composable
    fun renderItem(
        index: Int,
    ) {
        // Placeholder (null) items render nothing and leave footerState untouched.
        val item = pagingItems[index] ?: return
        if (index == 0) {
            if (item.isNew) {
                ShowSectionHeader(stringResource(2132018637), 15.dp)
                footerState.intValue = maxOf(footerState.intValue, 1)
            } else {
                // Index 0 resets the count, so a count from an earlier list does not carry over.
                footerState.intValue = 0
            }
        } else if (item.isNew) {
            // Holds one past the highest new index. New items at 0..2 give 3, so the second header
            // goes above item 3.
            footerState.intValue = maxOf(footerState.intValue, index + 1)
        } else if (footerState.intValue > 0 && index == footerState.intValue) {
            ShowSectionHeader(stringResource(2132018638))
        }
        ShowFlexMessage(
            item,
            readState,
            category,
        )
    }
}
