/*
 * Suspends until the given lazy list jumps, without animation, to its first item.
 */
package notifications

import androidx.compose.foundation.lazy.LazyListState

internal class NotificationListScroll(
    private val listState: LazyListState,
) {

    suspend fun scrollToStart() {
        listState.scrollToItem(0)
    }
}
