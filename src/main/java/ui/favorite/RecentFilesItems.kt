/*
 * Passes the empty flag and the current recent items to RecentItemContent along with three
 * callbacks. Each callback first logs a "recent" event through the view model, then acts.
 */
package ui.favorite

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

@Composable
@Suppress("ktlint:standard:function-signature", "ktlint:standard:function-naming")
fun RecentFilesItems(
    itemSize: Float,
    viewModel: FavoriteViewModel,
    uiState: State<UiState>,
    items: State<List<FavoriteListData>>,
    sheetVisible: MutableState<Boolean>,
    safeListData: MutableState<FavoriteListData?>,
) {
    // Show more sends two actions in order: the log, then ShowMoreRecent. Selecting a file opens
    // the item's file. The more button shows the sheet and stores the item in safeListData.
    RecentItemContent(
        uiState.value.isEmpty,
        items.value,
        itemSize,
        onShowMore = {
            viewModel.onAction(FavoriteNavigation.SendNLog("recent", "showmore"))
            viewModel.onAction(FavoriteNavigation.ShowMoreRecent)
        },
        onSelectFile = { item ->
            viewModel.onAction(FavoriteNavigation.SendNLog("recent", "select_file"))
            viewModel.onAction(FavoriteNavigation.OpenFile(item.listData.file))
        },
        onMoreClick = {
            viewModel.onAction(FavoriteNavigation.SendNLog("recent", "more"))
            sheetVisible.value = true
            safeListData.value = it
        },
    )
}
