package app.drive.filelist

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.LazyPagingItems
import com.rennedex.works.drive.data.model.list.ViewType
import com.rennedex.works.drive.ui.file.list.TrailingType
import app.drive.list.ListData
import app.drive.list.SortOrder
import app.drive.list2.dragSelect
import app.util.isLoadingOrIncomplete
import app.util.allLoadingOrIncomplete
import state.collectUiState
import theme.AppTheme
import theme.SupportingTextColor

/**
 * A lazy file collection composable that displays a list of file items from a LazyPagingItems source.
 *
 * @param listDatas The paging data source containing file items
 * @param selectedIds Set of currently selected item IDs
 * @param viewType The display layout type (list or grid)
 * @param sortOrder The sort order used for the default supporting text
 * @param isCheckable Whether items can be selected
 * @param supportingContent Supporting content of a list item; a default one is used when null
 * @param onItemClick Callback when an item is clicked
 * @param onItemLongClick Callback when an item is long-clicked outside of selection mode
 * @param onItemMoreClick Callback when an item's "more" options are clicked
 * @param lazyListState State for tracking scroll position
 * @param selectionViewModel ViewModel for handling selection state
 */
@Composable
fun LazyFileCollection(
    listDatas: LazyPagingItems<ListData>,
    selectedIds: Set<String>,
    viewType: ViewType,
    sortOrder: SortOrder? = null,
    isCheckable: Boolean,
    supportingContent: (@Composable (ListData) -> Unit)? = null,
    onItemClick: (ListData) -> Unit,
    onItemLongClick: (ListData) -> Unit,
    onItemMoreClick: (ListData) -> Unit,
    lazyListState: LazyListState = rememberLazyListState(),
    selectionViewModel: SelectionViewModel = hiltViewModel(LocalContext.current as AppCompatActivity)
) {
    // Only a skeleton is shown while paging is loading or incomplete. Selection state is not
    // collected and no drag handling is attached until then.
    if (listDatas.isLoadingOrIncomplete()) {
        when (viewType) {
            ViewType.LIST -> ListSkeleton()
            ViewType.GRID -> GridSkeleton()
        }
    } else {
        // By default the view model is scoped to the hosting activity, so every collection in that
        // activity shares this selection. The set starts empty until the flow first emits.
        val selectedIdsState by selectionViewModel.selectedIdsFlow.collectAsState(initial = emptySet())

        val selectionModeState by selectionViewModel.collectUiState()

        // Drag selection decides each toggle from the view model's set, not from the selectedIds
        // parameter, which only drives what each item shows as selected.
        val modifier = Modifier.dragSelect(
            lazyListState,
            listDatas,
            // Returns whether the item is selected after the long click
            { item ->
                if (!selectionModeState.isSelectionMode) {
                    // Outside selection mode the long click goes to the caller, and the item
                    // counts as selected so that a drag started here goes on to select.
                    onItemLongClick(item)
                    true
                } else {
                    // The new state is the inverse of the current membership in the view model's
                    // set, and the result tells the drag gesture whether the items it then passes
                    // over are selected or deselected.
                    val isSelected = !selectedIdsState.contains(item.id)
                    selectionViewModel.onEvent(SelectionEvent.SelectChange(item, isSelected))
                    isSelected
                }
            },
            { item, isSelected ->
                selectionViewModel.onEvent(SelectionEvent.SelectChange(item, isSelected))
            }
        )

        // Checkable items show a check mark in the trailing slot, and all others show a "more"
        // action.
        val trailingType =
            if (isCheckable) TrailingType.CHECKABLE
            else TrailingType.MORE

        when (viewType) {
            // When no supporting content is given, the text depends on the sort type. It is empty
            // when sortOrder is null.
            ViewType.LIST ->
                FileList(
                    modifier = modifier,
                    listDatas = listDatas,
                    selectedIds = selectedIds,
                    lazyListState = lazyListState,
                    leadingIcon = { listData -> FileRoundedIcon(listData) },
                    supportingContent = supportingContent ?: { listData ->
                        SupportingContent(
                            sortOrder?.let { listData.supportingText(it.sortType) } ?: ""
                        )
                    },
                    trailingType = trailingType,
                    onItemClick = onItemClick,
                    onItemLongClick = onItemLongClick,
                    onItemMoreClick = onItemMoreClick
                )

            // The grid takes no supporting content, so supportingContent and sortOrder have no
            // effect here.
            ViewType.GRID ->
                FileGrid(
                    modifier = modifier,
                    listDatas = listDatas,
                    selectedIds = selectedIds,
                    lazyListState = lazyListState,
                    leadingIcon = { listData -> FileIcon(listData) },
                    trailingType = trailingType,
                    onItemClick = onItemClick,
                    onItemLongClick = onItemLongClick,
                    onItemMoreClick = onItemMoreClick
                )
        }
    }
}

/**
 * A joined lazy file collection composable that displays header items together with regular items.
 *
 * @param lazyListState State for tracking scroll position
 * @param listOfHeaders The list of header items
 * @param listOfItems The list of regular file items
 * @param selectedIds Set of currently selected item IDs
 * @param viewType The display layout type (list or grid)
 * @param supportingContent Supporting content of a list item
 * @param trailingType The trailing element of each item
 * @param onItemClick Callback when an item is clicked
 * @param onItemLongClick Callback when an item is long-clicked
 * @param onItemMoreClick Callback when an item's "more" options are clicked
 */
@Composable
fun JoinedLazyFileCollection(
    lazyListState: LazyListState = rememberLazyListState(),
    listOfHeaders: List<ListData>? = null,
    listOfItems: List<ListData>,
    selectedIds: Set<String>? = null,
    viewType: ViewType,
    supportingContent: (@Composable (ListData) -> Unit)? = null,
    trailingType: TrailingType,
    onItemClick: (ListData) -> Unit,
    onItemLongClick: ((ListData) -> Unit)? = null,
    onItemMoreClick: ((ListData) -> Unit)? = null
) {
    // Only the regular items decide whether the skeleton is shown. Headers are ignored, and they
    // are not shown while it is.
    if (listOfItems.allLoadingOrIncomplete()) {
        when (viewType) {
            ViewType.LIST -> ListSkeleton()
            ViewType.GRID -> GridSkeleton()
        }
    } else {
        // This variant has no drag selection. Long clicks and "more" clicks pass through as given,
        // and may be null.
        when (viewType) {
            ViewType.LIST ->
                JoinedList(
                    lazyListState = lazyListState,
                    listOfHeaders = listOfHeaders,
                    listOfItems = listOfItems,
                    selectedIds = selectedIds,
                    leadingIcon = { listData -> FileRoundedIcon(listData) },
                    supportingContent = supportingContent,
                    trailingType = trailingType,
                    onItemClick = onItemClick,
                    onItemLongClick = onItemLongClick,
                    onItemMoreClick = onItemMoreClick
                )

            ViewType.GRID ->
                JoinedGrid(
                    lazyListState = lazyListState,
                    listOfHeaders = listOfHeaders,
                    listOfItems = listOfItems,
                    selectedIds = selectedIds,
                    leadingIcon = { listData -> FileIcon(listData) },
                    trailingType = trailingType,
                    onItemClick = onItemClick,
                    onItemLongClick = onItemLongClick,
                    onItemMoreClick = onItemMoreClick
                )
        }
    }
}

