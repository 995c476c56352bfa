/*
 * Shows a skeleton while the UI state is loading. Otherwise it shows a lazy column that starts
 * with the recent-files block, followed by the quick-access and favorite lists. Each list callback
 * that takes an item first logs a "list" event through the view model. A folder tap then goes to
 * onFolderClick, and the two menu callbacks open their sheet and store the tapped item in
 * safeListData. The help link starts a web view activity, and refresh sends RefreshAll.
 */
package ui.favorite

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.rennedex.works.drive.ui.webview.WebViewActivity

@Composable
@Suppress("ktlint:standard:function-signature", "ktlint:standard:function-naming")
fun PullRefreshContent(
    itemSize: Float,
    uiState: State<UiState>,
    items: State<List<FavoriteListData>>,
    viewModel: FavoriteViewModel,
    quickAccessItems: State<List<FavoriteListData>>,
    favoriteItems: State<List<FavoriteListData>>,
    context: Context,
    onFolderClick: (ListData) -> Unit,
    sheetVisible: MutableState<Boolean>,
    safeListData: MutableState<FavoriteListData?>,
    listSheetVisible: MutableState<Boolean>,
    optionSheetVisible: MutableState<Boolean>,
) {
    // Reading uiState.value here means a change in the loading flag switches between skeleton and
    // list on recomposition.
    if (uiState.value.isLoading) {
        FavoriteSkeletonUi(Modifier, itemSize)
    } else {
        // Bottom padding keeps the last row clear of overlaying controls.
        LazyColumn(contentPadding = PaddingValues(bottom = 82.dp)) {
            // The recent-files block is one lazy item, placed above every row RecentFilesItemsList
            // adds.
            item {
                RecentFilesItems(
                    itemSize = itemSize,
                    viewModel = viewModel,
                    uiState = uiState,
                    items = items,
                    sheetVisible = sheetVisible,
                    safeListData = safeListData,
                )
            }
            // Called inside the LazyColumn builder, so it adds its own rows. The arguments are
            // positional, so the five lambdas must stay in the order of its parameters.
            RecentFilesItemsList(
                uiState.value.quickAccess,
                quickAccessItems.value,
                favoriteItems.value,
                // Help link
                {
                    context.startActivity(
                        WebViewActivity.createIntent(context, "https://help.example/dr-fav-detail"),
                    )
                },
                // Refresh
                { viewModel.onEvent(FavoriteEvent.RefreshAll) },
                // Folder selection
                { item ->
                    viewModel.onAction(FavoriteNavigation.SendNLog("list", "select_folder"))
                    // The log action is sent first, then the folder goes to the caller.
                    onFolderClick(item)
                },
                // More menu
                { item ->
                    viewModel.onAction(FavoriteNavigation.SendNLog("list", "more"))
                    // The list sheet, the option sheet and the recent sheet share safeListData, so
                    // the menu tapped last decides which item is stored.
                    listSheetVisible.value = true
                    safeListData.value = item
                },
                // Options menu
                { item ->
                    viewModel.onAction(FavoriteNavigation.SendNLog("list", "more"))
                    // This uses the same "more" log label as the list menu but opens the option
                    // sheet instead.
                    optionSheetVisible.value = true
                    safeListData.value = item
                },
            )
        }
    }
}
