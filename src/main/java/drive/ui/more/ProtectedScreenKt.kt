/*
 * Shows a paged, pull-to-refreshable file list with a selection mode, a per-item more sheet and
 * usage logging. ProtectedViewModel supplies the paging data, sort order and view type. An
 * activity-scoped SelectionViewModel holds the selection, so it is shared with anything else in
 * the same activity. Taps post DriveAction side effects to the view model, and handleSideEffect
 * turns the ones collected back into activity launches, selection updates and log events. Toolbar
 * and scaffold events go through handleScreenAction, and ProtectedList only passes its arguments
 * on to FilesScaffold.
 */
package drive.ui.more

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.rennedex.works.drive.data.model.FileType
import com.rennedex.works.drive.data.model.list.ListType
import com.rennedex.works.drive.data.model.list.ViewType
import com.rennedex.works.drive.support.ui.emptypage.EmptyPageType
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import com.rennedex.works.drive.ui.search.SearchActivity
import com.rennedex.works.drive.ui.viewer.ViewerActivity
import app.inject.LogHolder
import app.drive.list.ListData
import app.drive.list.SortOrder
import drive.model.logAction
import drive.model.logCategory
import drive.model.sortLogAction
import emptypage.EmptyPage
import androidx.compose.material3.Text
import app.drive.filelist.FileListAction
import app.drive.filelist.FileList
import filelist.FilesScaffold
import app.drive.filelist.SelectionEvent
import app.drive.filelist.BottomBarEvent
import com.rennedex.works.drive.ui.file.list.TrailingType
import app.drive.filelist.SelectionViewModel
import app.compose.CollectionStatus
import app.compose.MoreSideEffect
import app.bottomtab.MoreBottomSheet
import app.ui.common.ToastHelper
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect

/**
 * Performs the platform work for each DriveAction the screen collects: starting the search or
 * viewer activity, handing a full list to the selection model, or writing a log event.
 */
private fun handleSideEffect(context: Context, selectionViewModel: SelectionViewModel, sideEffect: DriveAction) {
    when (sideEffect) {
        is DriveAction.StartSearch -> context.startActivity(SearchActivity.createIntent(context))

        is DriveAction.GetAllListDataResult -> {
            // Completes the select-all handshake started at ListEvent.GetAllListData by passing
            // the list carried in the result to the selection model.
            selectionViewModel.onAction(SelectionEvent.SelectAll(sideEffect.listDataList))
        }

        is DriveAction.StartViewer -> {
            // The viewer is opened for this one file id, with the list type and parent key fixed
            // to the protected list.
            context.startActivity(
                ViewerActivity.createIntentForParent(
                    context,
                    ListType.PROTECTED,
                    "protected",
                    sideEffect.fileId
                )
            )
        }

        is DriveAction.SendNLog -> {
            // Every event is logged under the "List_marked" screen name, the same name used by
            // logScreen and the more sheet.
            LogHolder.logEvent("List_marked", sideEffect.category, sideEffect.action)
        }
    }
}

/**
 * The default selectionViewModel is scoped to the hosting activity, so the screen must be hosted
 * in an AppCompatActivity or the cast fails.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProtectedScreen(
    snackbarHostState: SnackbarHostState,
    viewModel: ProtectedViewModel = hiltViewModel(),
    selectionViewModel: SelectionViewModel = hiltViewModel(LocalContext.current as AppCompatActivity),
    onPopBackStack: () -> Unit,
    onNavigateToSubFolder: (ListData) -> Unit
) {
    val context = LocalContext.current
    val uiState by viewModel.collectAsState()
    val selectionState by selectionViewModel.collectAsState()

    // 리스트 데이터 관찰
    val pagingItems = viewModel.listPagingData.collectAsLazyPagingItems()
    // The empty initial set means no row is checked until the selection flow emits.
    val selectedIds by selectionViewModel.selectedIdsFlow.collectAsState(initial = emptySet())
    // derivedStateOf recomposes readers only when the boolean flips, not on every load-state
    // change.
    val isRefreshing by remember { derivedStateOf { pagingItems.loadState.refresh == LoadState.Loading } }

    // 다이얼로그 상태 관리
    val showMoreSheet = remember { mutableStateOf(false) }
    // Set only by a more-button tap and never set back to null here, so after the first tap
    // MoreSideEffect stays composed.
    val selectedItem = remember { mutableStateOf<ListData?>(null) }

    // Side effects this screen posts through viewModel.postSideEffect come back through this
    // collector, so they take effect only while the screen is composed.
    viewModel.collectSideEffect { sideEffect -> handleSideEffect(context, selectionViewModel, sideEffect) }

    // Select-all asked by the selection model is answered with the whole list from the view model.
    selectionViewModel.collectSideEffect { sideEffect ->
        if (sideEffect == BottomBarEvent.SelectAll) {
            viewModel.onAction(ListEvent.GetAllListData)
        }
    }

    // Keyed on the count, so the effect runs again whenever it changes, for example from 50 to 100
    // after a page is appended, and the selection model always has the loaded count.
    LaunchedEffect(pagingItems.itemCount) {
        selectionViewModel.onAction(SelectionEvent.OnItemCountChanged(pagingItems.itemCount))
    }

    // Logs a screen view on every resume, including the return from the viewer or search. The
    // pause callback is required by the API and does nothing.
    LifecycleResumeEffect(Unit) {
        LogHolder.logScreen("List_marked")
        onPauseOrDispose { }
    }

    // In selection mode the title is a formatted string that takes the selected count as its
    // argument. Otherwise it is a plain string.
    val title = if (selectionState.isSelectionMode) {
        stringResource(2132018228, selectionState.selectedCount)
    } else {
        stringResource(2132018918)
    }

    // Empty only when nothing is loaded and no load is still running
    val isEmpty = pagingItems.itemCount == 0 &&
        pagingItems.loadState.mediator?.refresh != LoadState.Loading &&
        pagingItems.loadState.source.refresh != LoadState.Loading &&
        pagingItems.loadState.append != LoadState.Loading

    // onEvent reads uiState as it stood at this composition, so the logging in handleScreenAction
    // uses the current view type and order.
    ProtectedList(
        title = title,
        toolbarMenuList = listOf(ToolbarMenuType.CHECK, ToolbarMenuType.SEARCH),
        isSelectMode = selectionState.isSelectionMode,
        isEmpty = isEmpty,
        isAllSelected = selectionState.isAllSelected,
        viewType = uiState.viewType,
        order = uiState.order,
        snackbarHostState = snackbarHostState,
        refreshList = { pagingItems.refresh() },
        onEvent = { action -> handleScreenAction(onPopBackStack, viewModel, selectionViewModel, uiState, action) }
    ) {
        // Clear the selection once a refresh has finished
        LaunchedEffect(pagingItems.loadState.refresh != LoadState.Loading) {
            // The key also holds on first composition. If no refresh is running then, the
            // selection is cleared at once. During a refresh the key goes false, then true, and
            // the second change clears it.
            if (pagingItems.loadState.refresh != LoadState.Loading) {
                selectionViewModel.onAction(SelectionEvent.OnUnselectAll)
            }
        }

        // While selection mode is on, back leaves selection mode instead of popping the screen.
        // Otherwise back falls through to the next handler.
        BackHandler(enabled = selectionState.isSelectionMode) {
            selectionViewModel.onAction(SelectionEvent.SelectionModeChange(false))
        }

        // The indicator follows the refresh load state, so refreshes started from refreshList or
        // MoreSideEffect also show it.
        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = { pagingItems.refresh() }
        ) {
            // Callbacks receive an id, which is looked up among the loaded items of the snapshot.
            // If no loaded item has that id, the tap does nothing.
            FileList(
                items = pagingItems,
                selectedItemIds = selectedIds,
                supportingContent = { item -> Text(item.getInfoByOrder(uiState.order.sortType), maxLines = 1) },
                trailingType = if (selectionState.isSelectionMode) TrailingType.CHECKABLE else TrailingType.MORE,
                onItemClick = { id -> pagingItems.itemSnapshotList.items.firstOrNull { it.id == id }?.let { item ->
                    if (selectionState.isSelectionMode) {
                        // Toggles the item: it becomes selected if it is not in selectedIds, and
                        // unselected if it is.
                        selectionViewModel.onAction(
                            SelectionEvent.SelectChange(item, !selectedIds.contains(item.id))
                        )
                    } else if (item.hasMalware()) {
                        // The malware check comes before the folder check, so a flagged folder is
                        // not opened either.
                        ToastHelper.showResource(2132017781)
                    } else if (item.fileType == FileType.FOLDER) {
                        onNavigateToSubFolder(item)
                    } else {
                        // The viewer is launched through the side-effect round trip and
                        // handleSideEffect, not started directly.
                        viewModel.postSideEffect(DriveAction.StartViewer(item.id))
                    }
                    // Runs after every branch, so selection toggles and the malware toast are
                    // logged too.
                    val category = logCategory(uiState.viewType, selectionState.isSelectionMode)
                    val action = if (item.fileType == FileType.FOLDER) "select_folder" else "select_file"
                    viewModel.postSideEffect(DriveAction.SendNLog(category, action))
                } },
                onItemLongClick = { id -> pagingItems.itemSnapshotList.items.firstOrNull { it.id == id }?.let { item ->
                    if (!selectionState.isSelectionMode) {
                        // Selection mode is switched on first, then the pressed item is toggled
                        // against selectedIds as captured in this composition.
                        selectionViewModel.onAction(
                            SelectionEvent.SelectionModeChange(true)
                        )
                        selectionViewModel.onAction(
                            SelectionEvent.SelectChange(item, !selectedIds.contains(item.id))
                        )
                    }
                    // Logged on every long press, even when selection mode was already on and
                    // nothing changed.
                    viewModel.postSideEffect(DriveAction.SendNLog("long_press", "edit"))
                } },
                onMoreClick = { item ->
                    showMoreSheet.value = true
                    selectedItem.value = item
                    val category = logCategory(uiState.viewType, selectionState.isSelectionMode)
                    viewModel.postSideEffect(DriveAction.SendNLog(category, "more"))
                },
                isSelectionMode = selectionState.isSelectionMode,
            )
            // Drawn on top of the list with an opaque background while still inside the refresh
            // box, so pull-to-refresh keeps working on an empty list.
            if (isEmpty) {
                EmptyPage(
                    Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background),
                    EmptyPageType.EMPTY_PROTECTED_LIST
                )
            }
        }
    }

    // The sheet needs both the flag and an item.
    if (showMoreSheet.value) {
        val item = selectedItem.value
        if (item != null) {
            // Shows the sheet for the single chosen item, using an activity-scoped view model.
            // Dismissing it only clears the flag.
            MoreBottomSheet(
                listOf(item),
                CollectionStatus(false, false, true),
                { showMoreSheet.value = false },
                "List_marked",
                hiltViewModel(LocalContext.current as AppCompatActivity)
            )
        } else {
            // Clears the flag so it cannot stay on without an item.
            showMoreSheet.value = false
        }
    }

    if (selectedItem.value != null) {
        // Receives refreshList so that whatever it handles can reload the paged list.
        MoreSideEffect(snackbarHostState, "List_marked", refreshList = { pagingItems.refresh() })
    }

}

/**
 * Turns scaffold and toolbar actions into log events plus view-model or selection events. uiState
 * is the snapshot from the composition that built the callback.
 */
private fun handleScreenAction(
    popBack: () -> Unit,
    viewModel: ProtectedViewModel,
    selectionViewModel: SelectionViewModel,
    uiState: FileListState,
    action: FileListAction
) {
    when (action) {
        is FileListAction.MoveToParent -> {
            popBack()
        }

        is FileListAction.OrderChanged -> {
            // The log values come from the current view type, and the log is posted before the new
            // order is applied.
            viewModel.postSideEffect(
                DriveAction.SendNLog(logCategory(uiState.viewType), logAction(uiState.viewType))
            )
            viewModel.onAction(ListEvent.OrderChanged(action.order))
        }

        is FileListAction.OnSelectionModeCloseClick -> {
            // Passing true selects the selection-mode log category.
            viewModel.postSideEffect(DriveAction.SendNLog(logCategory(uiState.viewType, true), "close"))
            selectionViewModel.onAction(
                SelectionEvent.SelectionModeChange(false)
            )
        }

        FileListAction.SelectAll -> {
            viewModel.postSideEffect(DriveAction.SendNLog(logCategory(uiState.viewType, true), "select_all"))
            // Only a request to the selection model. The screen supplies the full list when the
            // selection model emits BottomBarEvent.SelectAll.
            selectionViewModel.onAction(SelectionEvent.OnSelectAll)
        }

        FileListAction.UnselectAll -> {
            viewModel.postSideEffect(DriveAction.SendNLog(logCategory(uiState.viewType, true), "select_all"))
            selectionViewModel.onAction(SelectionEvent.OnUnselectAll)
        }

        is FileListAction.ToolbarMenuClicked -> {
            // Any other toolbar menu type is ignored.
            when (action.toolbarMenuType) {
                ToolbarMenuType.CHECK -> {
                    viewModel.postSideEffect(DriveAction.SendNLog("button", "edit"))
                    selectionViewModel.onAction(
                        SelectionEvent.SelectionModeChange(true)
                    )
                }

                ToolbarMenuType.SEARCH -> {
                    viewModel.postSideEffect(DriveAction.SendNLog("normal", "search"))
                    // The log event is posted before the launch. Both are carried out by
                    // handleSideEffect.
                    viewModel.postSideEffect(DriveAction.StartSearch)
                }

                else -> {}
            }
        }

        is FileListAction.ViewTypeChange -> {
            // sortLogAction can return null, and then nothing is logged. The view type still
            // changes either way.
            val sortKey = sortLogAction(uiState.order.sortType)
            sortKey?.let {
                viewModel.postSideEffect(
                    DriveAction.SendNLog(
                        "normal",
                        it
                    )
                )
            }
            viewModel.onAction(ListEvent.ViewTypeChange(action.viewType))
        }

        is FileListAction.OnFabClicked -> {
            // The floating button is only logged here, and nothing else is started.
            viewModel.postSideEffect(DriveAction.SendNLog("button", "upload"))
        }

        else -> {}
    }
}

/**
 * Passes its arguments on to FilesScaffold in positional order, fixing its other positional
 * arguments to false, true and null, and puts the content slot in the scaffold body.
 */
@Composable
fun ProtectedList(
    title: String,
    toolbarMenuList: List<ToolbarMenuType>,
    isSelectMode: Boolean,
    isEmpty: Boolean,
    isAllSelected: Boolean,
    viewType: ViewType,
    order: SortOrder,
    snackbarHostState: SnackbarHostState,
    refreshList: () -> Unit,
    onEvent: (FileListAction) -> Unit,
    content: @Composable () -> Unit
) {
    FilesScaffold(
        title,
        toolbarMenuList,
        isSelectMode,
        false,
        true,
        isAllSelected,
        isEmpty,
        order,
        null,
        viewType,
        snackbarHostState,
        onEvent
    ) {
        content()
    }
}
