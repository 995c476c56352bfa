/*
 * Shows paged folder search results, or an empty page when a search returns nothing. The screen
 * collects the view model's paging flow into lazy items, then decides between the empty page and
 * the list from the load states and the item count. The list builder draws one row per loaded
 * item, a shimmer row for each unloaded slot, and a skeleton while a page is loading. The keyword
 * is used only to highlight matches; it does not pick the data.
 */
package searchfolder

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import app.drive.filelist.FileListItem
import app.drive.filelist.ShimmerListItem
import app.drive.filelist.skeletonItem
import app.drive.list.SearchListData
import theme.swatch11
import theme.AppTheme
import androidx.compose.foundation.layout.Spacer
import emptypage.FullScreenEmptyPage
import com.rennedex.works.drive.support.ui.emptypage.EmptyPageType

@Composable
fun SearchFolderResultScreen(
    keyword: String,
    viewModel: SearchFolderViewModel = viewModel(),
    onItemClick: (SearchListData) -> Unit,
) {
    // Collecting here ties the paging flow to this composition and recomposes whenever items or
    // load states change.
    val searchFolders = viewModel.searchFoldersPagingData.collectAsLazyPagingItems()

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(
            modifier = Modifier.padding(top = 10.dp),
        )

        // All three conditions must hold, so during the first load (refresh Loading, 0 items) the
        // skeleton list is shown instead of the empty page.
        if (searchFolders.loadState.refresh != LoadState.Loading &&
            searchFolders.loadState.append != LoadState.Loading &&
            searchFolders.itemCount == 0
        ) {
            FullScreenEmptyPage(
                type = EmptyPageType.EMPTY_SEARCH_FOLDER_RESULT,
            )
            // Leaving early keeps the LazyColumn out, so the empty page is the only content under
            // the spacer.
            return@Column
        }

        LazyColumn {
            buildResultList(searchFolders, keyword, onItemClick, this)
        }
    }
}

private fun buildResultList(
    resultFolders: LazyPagingItems<SearchListData>,
    keyword: String,
    onItemClick: (SearchListData) -> Unit,
    lazyListScope: LazyListScope,
) {
    // Reading an item by index also reports the reached position to paging, which is what starts
    // loading further pages.
    lazyListScope.items(resultFolders.itemCount) { index ->
        val item = resultFolders[index]

        // A null entry is a slot whose page is not loaded yet, so a shimmer row stands in for it.
        if (item == null) {
            ShimmerListItem()
            return@items
        }

        // Rows here are never locked or selected; a missing parent name shows as an empty caption.
        FileListItem(
            id = item.listData.id,
            headlineText = item.listData.fileName,
            fileIcon = item.listData.getIdentityHash(),
            isShared = item.listData.isMyDriveShared,
            isLocked = false,
            bottomContent = {
                Text(
                    text = item.parentFileName ?: "",
                    style = AppTheme.typography.caption,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    color = swatch11,
                )
            },
            isSelected = false,
            highlightKeyword = keyword,
            onItemClick = { onItemClick(item) },
        )
    }

    // The skeleton is added after the item rows, so during an append it sits below the last loaded
    // row.
    resultFolders.run {
        // Show a placeholder while the first page or the next page is loading
        if (loadState.refresh == LoadState.Loading ||
            loadState.append == LoadState.Loading
        ) {
            lazyListScope.skeletonItem()
        }
    }
}
