/*
 * Shows recently accessed files as a paged list or grid with pull-to-refresh, a selection mode, a
 * per-file more sheet, and navigation to the viewer and search screens. RecentAllFileScreen draws
 * on three view models: RecentAllFileViewModel supplies the paging flow, the view type and the
 * side effects, SelectionViewModel holds the selected ids and selection mode, and MainTabViewModel
 * receives the screen name. Scaffold events arrive as FileListAction, are logged through SendNLog,
 * and become view-model or selection actions. The resulting side effects come back through
 * handleSideEffect, which starts activities, writes event logs or forwards select-all data.
 * RecentFileList fixes the scaffold's sort order and flags around the supplied content.
 */
package ui.favorite

import com.rennedex.works.drive.R
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import app.bottomtab.MoreBottomSheet
import app.compose.CollectionStatus
import app.compose.MoreSideEffect
import app.drive.filelist.BottomBarEvent
import app.drive.filelist.FileListAction
import app.drive.filelist.FileGrid
import app.drive.filelist.FileList
import app.drive.filelist.SelectionEvent
import app.drive.filelist.SelectionViewModel
import app.drive.list.ListData
import app.drive.list.SortOrder
import app.drive.list.toViewModeKey
import app.inject.LogHolder
import app.maintab.MainTabViewModel
import app.ui.common.ToastHelper
import app.util.collectSideEffect
import com.rennedex.works.drive.data.model.FileType
import com.rennedex.works.drive.data.model.list.AscDesc
import com.rennedex.works.drive.data.model.list.ListType
import com.rennedex.works.drive.data.model.list.OrderByType
import com.rennedex.works.drive.data.model.list.ViewType
import com.rennedex.works.drive.support.ui.emptypage.EmptyPageType
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import com.rennedex.works.drive.ui.search.SearchActivity
import com.rennedex.works.drive.ui.file.list.TrailingType
import com.rennedex.works.drive.ui.viewer.ViewerActivity
import emptypage.FullScreenEmptyPage
import filelist.FilesScaffold
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect

/**
 * One key shared by the main tab, the screen and event logs, the more sheet and MoreSideEffect, so
 * all of them report under the same screen.
 */
private const val ScreenName = "List_recent"

/**
 * The default SelectionViewModel is scoped to the hosting activity, so any composable in that
 * activity that asks for it the same way sees the same selection. The cast fails with a
 * ClassCastException if LocalContext is not an AppCompatActivity.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RecentAllFileScreen(
    viewModel: RecentAllFileViewModel = hiltViewModel(),
    mainTabViewModel: MainTabViewModel = hiltViewModel(),
    selectionViewModel: SelectionViewModel = hiltViewModel(LocalContext.current as AppCompatActivity),
    popBackStack: () -> Unit,
) {
    val context = LocalContext.current
    // This runs on every recomposition, not once, so the main tab keeps this screen's name for as
    // long as the screen is shown.
    mainTabViewModel.setScreenName = ScreenName
    val uiState by viewModel.collectAsState()
    val selectionState by selectionViewModel.collectAsState()
    val lazyItems = viewModel.recentAllFiles.collectAsLazyPagingItems()
    // Starts as an empty set until the flow first emits, so no item shows as checked before then.
    val selectedFileIds by selectionViewModel.selectedIdsFlow.collectAsState(initial = emptySet<String>())

    // derivedStateOf reads the paging load state and changes only when the Loading comparison
    // flips, so the refresh indicator does not recompose on every other load-state change.
    val isRefreshing by remember { derivedStateOf { lazyItems.loadState.refresh == LoadState.Loading } }
    val snackbarHostState = remember { SnackbarHostState() }
    val moreFileData = remember { mutableStateOf<ListData?>(null) }
    val showMore = remember { mutableStateOf(false) }
    // The viewer is started through this launcher. The list reloads only when the result is
    // RESULT_OK and carries needRefresh=true, so a cancelled viewer or a missing extra leaves the
    // list as it is.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            if (it.data?.getBooleanExtra("needRefresh", false) == true) {
                lazyItems.refresh()
            }
        }
    }
    val toolbarMenuType = listOf(
        ToolbarMenuType.CHECK,
        ToolbarMenuType.SEARCH
    )

    // Every effect from RecentAllFileViewModel is routed to handleSideEffect, with the
    // composition's Context as receiver so it can start activities.
    viewModel.collectSideEffect {
        context.handleSideEffect(selectionViewModel, it, launcher)
    }

    selectionViewModel.sharedSideEffect.collectSideEffect {
        // Select-all from the bottom bar goes through the view model. The items come back as
        // GetAllListDataResult and are handed to SelectAll in handleSideEffect.
        if (it == BottomBarEvent.SelectAll) {
            viewModel.onAction(RecentAllAction.GetAllListData)
        }
    }

    // Keyed on the count, this reruns whenever more pages load (for example 20 to 40 items) and
    // passes the new count to the selection view model.
    LaunchedEffect(lazyItems.itemCount) {
        selectionViewModel.onAction(SelectionEvent.OnItemCountChanged(lazyItems.itemCount))
    }

    // While the first load is running, itemCount is 0 but refresh is Loading, so this stays false
    // and the empty page does not flash before data arrives.
    val listEmpty = lazyItems.itemCount == 0 && lazyItems.loadState.refresh != LoadState.Loading

    // In selection mode the title is formatted with the number of selected items.
    val title = when {
        selectionState.isSelectionMode -> stringResource(
            R.string.drive_select_title,
            selectionState.selectedCount
        )
        else -> stringResource(R.string.drive_title_recently_list)
    }

    // Each resume, including a return from the viewer or search, logs the screen and reloads the
    // list. onPauseOrDispose is required by the API, and there is nothing to undo here.
    LifecycleResumeEffect(Unit) {
        LogHolder.logScreen(ScreenName)
        lazyItems.refresh()
        onPauseOrDispose { }
    }

    // Remembered per LazyPagingItems, so RecentFileList and MoreSideEffect get the same lambda
    // across recompositions. The trailing Unit makes the type () -> Unit.
    val refreshList = remember(lazyItems) {
        { lazyItems.refresh(); Unit }
    }

    RecentFileList(
        title = title,
        toolbarMenuList = toolbarMenuType,
        isSelectionMode = selectionState.isSelectionMode,
        listEmpty = listEmpty,
        allSelected = selectionState.isAllSelected,
        viewType = uiState.viewType,
        snackbarHostState = snackbarHostState,
        refreshList = refreshList,
        onEvent = { action ->
            when (action) {
                FileListAction.MoveToParent -> popBackStack()
                // Leaving selection mode is logged under the selection-mode view key before the
                // mode is switched off.
                FileListAction.OnSelectionModeCloseClick -> {
                    viewModel.onAction(
                        RecentAllEffect.SendNLog(uiState.viewType.toViewModeKey(true), "close")
                    )
                    selectionViewModel.onAction(
                        SelectionEvent.SelectionModeChange(toSelectionMode = false)
                    )
                }
                FileListAction.SelectAll -> {
                    viewModel.onAction(
                        RecentAllEffect.SendNLog(uiState.viewType.toViewModeKey(true), "select_all")
                    )
                    selectionViewModel.onAction(SelectionEvent.OnSelectAll)
                }
                FileListAction.UnselectAll -> {
                    viewModel.onAction(
                        RecentAllEffect.SendNLog(uiState.viewType.toViewModeKey(true), "select_all")
                    )
                    selectionViewModel.onAction(SelectionEvent.OnUnselectAll)
                }
                is FileListAction.ViewTypeChange -> {
                    viewModel.onAction(
                        RecentAllEffect.SendNLog(
                            uiState.viewType.toViewModeKey(),
                            uiState.viewType.toViewModeKey()
                        )
                    )
                    viewModel.onAction(RecentAllAction.ViewTypeChange(action.viewType))
                }
                is FileListAction.ToolbarMenuClicked -> when (action.toolbarMenuType) {
                    // The check menu item enters selection mode without selecting anything.
                    ToolbarMenuType.CHECK -> {
                        viewModel.onAction(RecentAllEffect.SendNLog("button", "edit"))
                        selectionViewModel.onAction(
                            SelectionEvent.SelectionModeChange(toSelectionMode = true)
                        )
                    }
                    ToolbarMenuType.SEARCH -> {
                        viewModel.onAction(RecentAllEffect.SendNLog("normal", "search"))
                        // The StartSearch effect comes back through handleSideEffect, which opens
                        // SearchActivity.
                        viewModel.onAction(RecentAllEffect.StartSearch)
                    }
                    else -> Unit
                }
                // Here the FAB click is only logged.
                FileListAction.OnFabClicked -> {
                    viewModel.onAction(RecentAllEffect.SendNLog("button", "upload"))
                }
                else -> Unit
            }
        },
        content = {
            // Clear the selection once the list is no longer refreshing.
            LaunchedEffect(lazyItems.loadState.refresh != LoadState.Loading) {
                // Because the effect is keyed on the boolean, it also runs at first composition.
                // Every refresh that finishes (pull, resume or viewer result) therefore drops the
                // whole selection, so ids picked in the old snapshot do not carry over.
                if (lazyItems.loadState.refresh != LoadState.Loading) {
                    selectionViewModel.onAction(SelectionEvent.OnUnselectAll)
                }
            }

            BackHandler(selectionState.isSelectionMode) {
                // Enabled only in selection mode. Back leaves selection mode first, and a later
                // back goes through normal navigation.
                selectionViewModel.onAction(SelectionEvent.SelectionModeChange(toSelectionMode = false))
            }

            PullToRefreshBox(
                isRefreshing = isRefreshing,
                onRefresh = { lazyItems.refresh() },
            ) {
                when {
                    listEmpty -> FullScreenEmptyPage(EmptyPageType.EMPTY_FAVORITE_RECENT_ALL_LIST)
                    else -> {
                        // In selection mode a tap toggles the item using the ids seen in this
                        // composition. Outside it, a file flagged as malware shows a toast instead
                        // of opening. The log is sent after every branch, with the category
                        // reflecting the current mode and the action reflecting folder or file.
                        val onItemClick: (ListData) -> Unit = { item ->
                            if (selectionState.isSelectionMode) {
                                selectionViewModel.onAction(
                                    SelectionEvent.SelectChange(item, !selectedFileIds.contains(item.id))
                                )
                            } else if (item.hasMalware()) {
                                ToastHelper.showResource(R.string.msg_drive_not_use_virus_file)
                            } else {
                                viewModel.onAction(RecentAllEffect.StartViewer(item.id))
                            }
                            val category = uiState.viewType.toViewModeKey(selectionState.isSelectionMode)
                            val logAction = if (item.fileType == FileType.FOLDER) "select_folder" else "select_file"
                            viewModel.onAction(RecentAllEffect.SendNLog(category, logAction))
                        }
                        // A long press outside selection mode turns the mode on and toggles the
                        // pressed item. In selection mode it changes nothing but is still logged.
                        val onItemLongPress: (ListData) -> Unit = { item ->
                            if (!selectionState.isSelectionMode) {
                                selectionViewModel.onAction(
                                    SelectionEvent.SelectionModeChange(toSelectionMode = true)
                                )

                                selectionViewModel.onAction(
                                    SelectionEvent.SelectChange(item, !selectedFileIds.contains(item.id))
                                )
                            }
                            viewModel.onAction(RecentAllEffect.SendNLog("long_press", "edit"))
                        }
                        // Sets both states read by the bottom-sheet block below, then logs under
                        // the current view key.
                        val onMoreClick: (ListData) -> Unit = { fileData ->
                            showMore.value = true
                            moreFileData.value = fileData
                            val category = uiState.viewType.toViewModeKey(selectionState.isSelectionMode)
                            viewModel.onAction(RecentAllEffect.SendNLog(category, "more"))
                        }
                        // Selection mode swaps the more button for a checkbox on every row or
                        // cell.
                        val trailingType = if (selectionState.isSelectionMode) TrailingType.CHECKABLE else TrailingType.MORE
                        when (uiState.viewType) {
                            // FileList reports only an id, so the item is looked up among the
                            // currently loaded snapshot items. An id not found there, such as one
                            // outside the loaded pages, is ignored.
                            ViewType.LIST -> FileList(
                                items = lazyItems,
                                selectedItemIds = selectedFileIds,
                                supportingContent = RecentAllFileComposables.content,
                                trailingType = trailingType,
                                onItemClick = { id -> lazyItems.itemSnapshotList.items.firstOrNull { it.id == id }?.let(onItemClick) },
                                onItemLongClick = { id -> lazyItems.itemSnapshotList.items.firstOrNull { it.id == id }?.let(onItemLongPress) },
                                onMoreClick = onMoreClick,
                                isSelectionMode = selectionState.isSelectionMode,
                            )
                            // FileGrid passes the item itself, so the handlers are used directly.
                            ViewType.GRID -> FileGrid(
                                items = lazyItems,
                                selectableIds = selectedFileIds,
                                trailingType = trailingType,
                                onItemClick = onItemClick,
                                onItemLongClick = onItemLongPress,
                                onMoreMenuClick = onMoreClick,
                            )
                        }
                    }
                }
            }
        },
    )

    // If the flag is set but no file was stored, the flag is reset instead, so the sheet never
    // opens without a file.
    if (showMore.value) {
        moreFileData.value?.let {
            MoreBottomSheet(
                files = listOf(it),
                collectionStatus = CollectionStatus(),
                onDismissRequest = { showMore.value = false },
                screen = ScreenName,
                // the activity's, whose dialogs the side-sheet handler shows
                viewModel = viewModel(viewModelStoreOwner = LocalContext.current as ComponentActivity),
            )
        } ?: run { showMore.value = false }
    }

    // Receives refreshList, so actions taken from the more sheet can reload this list.
    MoreSideEffect(snackbarHostState, ScreenName, refreshList = refreshList)
}

/**
 * Maps each RecentAllEffect to one outcome. The viewer goes through the launcher, so its result
 * can trigger a refresh. Search uses plain startActivity and returns nothing. Select-all data
 * fills the selection, and SendNLog writes an event log under ScreenName.
 */
private fun Context.handleSideEffect(
    selectionViewModel: SelectionViewModel,
    sideEffect: RecentAllEffect,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
) {
    when (sideEffect) {
        is RecentAllEffect.StartViewer -> launcher.launch(
            ViewerActivity.createIntentForParent(this, ListType.RECENT_ALL, "favorite", sideEffect.fileId)
        )
        is RecentAllEffect.StartSearch -> startActivity(SearchActivity.createIntent(this))
        is RecentAllEffect.GetAllListDataResult -> selectionViewModel.onAction(
            SelectionEvent.SelectAll(sideEffect.listDataList)
        )
        is RecentAllEffect.SendNLog -> LogHolder.logEvent(ScreenName, sideEffect.category, sideEffect.action)
    }
}

/**
 * Stateless wrapper that passes its arguments to FilesScaffold with fixed settings: editable, with
 * back navigation, and sorted by access time descending.
 */
@Composable
fun RecentFileList(
    title: String,
    toolbarMenuList: List<ToolbarMenuType>,
    isSelectionMode: Boolean,
    listEmpty: Boolean,
    allSelected: Boolean,
    viewType: ViewType,
    snackbarHostState: SnackbarHostState,
    refreshList: () -> Unit,
    onEvent: (FileListAction) -> Unit,
    content: @Composable () -> Unit,
) {
    FilesScaffold(
        title,
        toolbarMenuList,
        isSelectionMode,
        isReadOnly = false,
        showBackNav = true,
        isAllSelected = allSelected,
        isEmpty = listEmpty,
        sortOrder = SortOrder(OrderByType.ACCESS_TIME, AscDesc.DESC),
        orderOptions = null,
        viewType = viewType,
        snackbarHostState = snackbarHostState,
        onAction = onEvent,
        content = { content() },
    )
}
