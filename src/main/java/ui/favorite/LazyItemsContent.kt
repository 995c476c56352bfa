/*
 * Renders the favorite item at an index as a RecentFileItem. Its click, long-click and more-menu
 * go to listeners bound to that item.
 */
package ui.favorite

import androidx.compose.runtime.Composable

class LazyItemsContent(
    private val items: List<FavoriteListData>,
    private val onClick: (FavoriteListData) -> Unit,
    private val onMore: (FavoriteListData) -> Unit,
) {
    @Composable
    fun itemContent(index: Int) {
        // The index must lie within items. Each listener captures this item, not the index.
        val item = items[index]
        RecentFileItem(
            item = item.listData,
            onItemClick = ItemClickListener(onClick, item),
            onLongClick = ItemActionListener(onClick, item),
            onClickMoreMenu = ItemMoreListener(onMore, item),
        )
    }
}
