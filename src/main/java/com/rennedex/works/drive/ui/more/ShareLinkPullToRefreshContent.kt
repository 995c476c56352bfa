/*
 * Provides the content of a pull-to-refresh box as a composable BoxScope lambda that draws
 * ShareLinkPagerScreen. It reads the shared-link, selection and selected-id states, works out
 * whether the empty page applies, and chooses which empty page to show. Each pager callback goes
 * to a private handler. The handler sends an action to ShareLinkViewModel or SelectionViewModel
 * and emits a SendNLog side effect tagged with the listLinkTag screen. Handlers read the State
 * holders when they run, so they see current values instead of the values from the last
 * composition. showMoreSheet and selectedFile are mutable state passed in by the caller and
 * written when the more button is clicked.
 */
package com.rennedex.works.drive.ui.more

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Modifier
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.drive.filelist.SelectionEvent
import app.drive.filelist.SelectionState
import app.drive.filelist.SelectionViewModel
import app.drive.list.ListData
import app.drive.list.SortOrder
import list.toViewModeKey
import app.ui.common.ToastHelper
import drive.ui.more.FolderByDrive
import drive.ui.more.SharedLinkState
import com.rennedex.works.drive.R
import com.rennedex.works.drive.data.model.FileType
import com.rennedex.works.drive.data.model.list.ViewType
import com.rennedex.works.drive.support.ui.emptypage.EmptyPageType
import emptypage.EmptyPage

/**
 * Implements the composable BoxScope extension function type, so an instance can be passed
 * wherever such a content lambda is expected. pagingItems is what gets rendered. loadStateItems is
 * used only to decide whether the list is empty.
 */
internal class ShareLinkPullToRefreshContent(
    private val pagingItems: LazyPagingItems<ListData>,
    private val loadStateItems: LazyPagingItems<ListData>,
    private val isShareByMe: Boolean,
    private val viewModel: ShareLinkViewModel,
    private val pullToRefreshState: PullToRefreshState,
    private val sharedLinkState: State<SharedLinkState>,
    private val selectionState: State<SelectionState>,
    private val selectionViewModel: SelectionViewModel,
    private val selectedIds: State<Set<String>>,
    private val onFolderClick: (ListData) -> Unit,
    private val listLinkTag: State<String>,
    private val showMoreSheet: MutableState<Boolean>,
    private val selectedFile: MutableState<ListData?>,
) : @Composable BoxScope.() -> Unit {
    /**
     * The extension receiver of the function type arrives here as the first parameter, and it is
     * turned back into a receiver so renderContent can use BoxScope members.
     */
    @Composable
    override fun invoke(pullToRefreshBox: BoxScope) {
        pullToRefreshBox.renderContent()
    }

    @Composable
    private fun BoxScope.renderContent() {
        // Reading each .value during composition subscribes this composable to that state, so a
        // change to it recomposes the pager.
        val currentState = sharedLinkState.value

        val currentSelectionsState = selectionState.value

        // Example: share-by-me with 0 items and refresh not Loading gives empty. With 0 items
        // while refresh is Loading it is not empty, so the empty page does not show during a load.
        // On the shared-with-me side, a null currentFolder gives empty whatever the item count.
        val isEmptyState =
            ((loadStateItems.itemCount == 0 && loadStateItems.loadState.refresh != LoadState.Loading) ||
                    (!isShareByMe && sharedLinkState.value.currentFolder == null))

        val currentSelectedIds = selectedIds.value

        val selectedSortOrder = sharedLinkState.value.order

        ShareLinkPagerScreen(
            currentState = currentState,
            selectionsState = currentSelectionsState,
            items = pagingItems,
            isEmptyState = isEmptyState,
            selectedIds = currentSelectedIds,
            sortOrderLatest = selectedSortOrder,
            orderTypeList = viewModel.orderTypeList,
            currentFolder = if (isShareByMe) null else sharedLinkState.value.currentFolder,
            refreshState = pullToRefreshState,
            content = {
                EmptyPage(
                    modifier = Modifier
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState()),
                    type = when {
                        isShareByMe -> EmptyPageType.EMPTY_SHARE_LINK_BY_ME_LIST
                        sharedLinkState.value.currentFolder == null -> EmptyPageType.EMPTY_SHARE_LINK_FOLDER_NOT_FOUND
                        else -> EmptyPageType.EMPTY_SHARE_LINK_FOLDER_LIST
                    }
                )
            },
            onSortChanged = {
                onSortChanged(
                    viewModel = viewModel,
                    sortOrder = it,
                )
            },
            onFilterSelected = {
                onFilterSelected(
                    viewModel = viewModel,
                    listLinkTag = listLinkTag,
                    filter = it,
                )
            },
            onViewTypeToggle = {
                onViewTypeToggle(
                    viewModel = viewModel,
                    sharedLinkState = sharedLinkState,
                    type = it
                )
            },
            sendShareAction = {
                sendShareAction(
                    viewModel = viewModel,
                    listLinkTag = listLinkTag,
                    sharedLinkState = sharedLinkState,
                    action = it
                )
            },
            onFileClick = {
                onFileClick(
                    selectionViewModel = selectionViewModel,
                    onFolderClick = onFolderClick,
                    viewModel = viewModel,
                    selectionState = selectionState,
                    selectedIds = selectedIds,
                    sharedLinkState = sharedLinkState,
                    isShareByMe = isShareByMe,
                    listLinkTag = listLinkTag,
                    item = it
                )
            },
            onFileLongPress = {
                onFileLongPress(
                    selectionViewModel = selectionViewModel,
                    viewModel = viewModel,
                    selectionState = selectionState,
                    selectedIds = selectedIds,
                    listLinkTag = listLinkTag,
                    item = it
                )
            },
            onMoreClick = {
                onMoreClick(
                    showMoreSheet = showMoreSheet,
                    selectedFile = selectedFile,
                    viewModel = viewModel,
                    sharedLinkState = sharedLinkState,
                    selectionState = selectionState,
                    listLinkTag = listLinkTag,
                    item = it
                )
            }
        )
    }

    /**
     * Logs a pager action under the current screen tag, using the view type's view-mode key as
     * category.
     */
    private fun sendShareAction(
        viewModel: ShareLinkViewModel,
        listLinkTag: State<String>,
        sharedLinkState: State<SharedLinkState>,
        action: String
    ) {
        viewModel.emitSideEffect(
            effect = ShareLinkEffect.SendNLog(
                screen = listLinkTag.value,
                category = sharedLinkState.value.viewType.toViewModeKey(),
                action = action
            )
        )
    }

    private fun onSortChanged(viewModel: ShareLinkViewModel, sortOrder: SortOrder) {
        viewModel.onAction(ShareLinkAction.OrderChange(sortOrder))
    }

    /**
     * Priority is fixed by branch order: selection mode toggles the item, then malware shows a
     * toast instead of opening, then folders navigate through onFolderClick, and only then do
     * other files open the viewer.
     */
    private fun onFileClick(
        selectionViewModel: SelectionViewModel,
        onFolderClick: (ListData) -> Unit,
        viewModel: ShareLinkViewModel,
        selectionState: State<SelectionState>,
        selectedIds: State<Set<String>>,
        sharedLinkState: State<SharedLinkState>,
        isShareByMe: Boolean,
        listLinkTag: State<String>,
        item: ListData
    ) {
        if (selectionState.value.isSelectionMode) {
            selectionViewModel.onAction(
                SelectionEvent.SelectChange(
                    item,
                    !selectedIds.value.contains(item.id)
                )
            )
        } else if (item.hasMalware) {
            ToastHelper.showResource(R.string.virus_malware_access_toast_message)
        } else if (item.fileType == FileType.FOLDER) {
            onFolderClick(item)
        } else {
            // Opening the viewer needs a current folder. When it is null, nothing opens, but the
            // click is still logged below.
            sharedLinkState.value.currentFolder?.let { folder ->
                viewModel.emitSideEffect(
                    ShareLinkEffect.StartViewer(
                        isShareByMe, item.id, folder
                    )
                )
            }
        }

        // Runs after every branch above, including the malware toast and selection toggles. The
        // category reflects whether selection mode is on, and the action reflects whether the item
        // is a folder.
        val category = sharedLinkState.value.viewType.toViewModeKey(selectionState.value.isSelectionMode)
        val action = if (item.fileType == FileType.FOLDER) "select_folder" else "select_file"
        viewModel.emitSideEffect(
            effect = ShareLinkEffect.SendNLog(
                screen = listLinkTag.value,
                category = category,
                action = action
            )
        )
    }

    private fun onFileLongPress(
        selectionViewModel: SelectionViewModel,
        viewModel: ShareLinkViewModel,
        selectionState: State<SelectionState>,
        selectedIds: State<Set<String>>,
        listLinkTag: State<String>,
        item: ListData
    ) {
        // Long press has an effect only outside selection mode. Inside it, the press is only
        // logged.
        if (!selectionState.value.isSelectionMode) {
            // Selection mode is switched on first, and then the pressed item is toggled, using the
            // same inverse-of-membership rule as a click.
            selectionViewModel.onAction(
                SelectionEvent.SelectionModeChange(
                    toSelectionMode = true,
                    collectionList = true
                )
            )
            selectionViewModel.onAction(
                SelectionEvent.SelectChange(
                    item,
                    !selectedIds.value.contains(item.id)
                )
            )
        }
        // Logged for every long press with a fixed category and action, whether or not selection
        // changed.
        viewModel.emitSideEffect(
            effect = ShareLinkEffect.SendNLog(
                screen = listLinkTag.value,
                category = "long_press",
                action = "edit"
            )
        )
    }

    private fun onMoreClick(
        showMoreSheet: MutableState<Boolean>,
        selectedFile: MutableState<ListData?>,
        viewModel: ShareLinkViewModel,
        sharedLinkState: State<SharedLinkState>,
        selectionState: State<SelectionState>,
        listLinkTag: State<String>,
        item: ListData
    ) {
        // Sets the sheet flag and the file it is for in the same call, so the state the caller
        // reads holds both the flag and this file.
        showMoreSheet.value = true
        selectedFile.value = item

        // The category depends on selection mode, matching the file-click log.
        val category = sharedLinkState.value.viewType.toViewModeKey(selectionState.value.isSelectionMode)
        viewModel.emitSideEffect(
            effect = ShareLinkEffect.SendNLog(
                screen = listLinkTag.value,
                category = category,
                action = "more"
            )
        )
    }

    /**
     * The log is emitted before the folder change action is sent.
     */
    private fun onFilterSelected(viewModel: ShareLinkViewModel, listLinkTag: State<String>, filter: FolderByDrive) {
        viewModel.emitSideEffect(
            effect = ShareLinkEffect.SendNLog(
                screen = listLinkTag.value,
                category = "normal",
                action = "filter_select"
            )
        )
        viewModel.onAction(ShareLinkAction.FolderChange(filter))
    }

    private fun onViewTypeToggle(
        viewModel: ShareLinkViewModel,
        sharedLinkState: State<SharedLinkState>,
        type: ViewType
    ) {
        // The type argument is not used here. The new type is the flip of the current one: LIST
        // becomes GRID, and any other value becomes LIST.
        viewModel.onAction(
            ShareLinkAction.ViewTypeChange(
                if (sharedLinkState.value.viewType == ViewType.LIST) ViewType.GRID else ViewType.LIST
            )
        )
    }
}
