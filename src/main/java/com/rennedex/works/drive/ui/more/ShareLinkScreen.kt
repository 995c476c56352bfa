/*
 * Builds the shared-link screen: a scaffold with check and search toolbar actions, a collapsible
 * tab row, and a horizontal pager whose pages each show one of two paging lists. ShareLinkScreen
 * reads state from ShareLinkViewModel and from a SelectionViewModel scoped to the hosting
 * activity. It routes scaffold actions and item taps into those view models.
 * handleShareLinkSideEffect turns the effects they emit into activity launches, selection updates
 * and log events. Select-all is a round trip: BottomBarEvent.SelectAll makes the screen request
 * all list data for the current tab type, and the GetAllListDataResult effect that comes back
 * becomes the selection.
 */
package com.rennedex.works.drive.ui.more

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.rennedex.works.drive.R
import com.rennedex.works.drive.data.model.list.ListType
import com.rennedex.works.drive.data.model.list.ViewType
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import com.rennedex.works.drive.ui.common.CommonScrollableTabRow
import com.rennedex.works.drive.ui.search.SearchActivity
import com.rennedex.works.drive.ui.viewer.ViewerActivity
import app.util.pxToDp
import app.drive.filelist.FileList
import androidx.compose.material3.Text
import com.rennedex.works.drive.ui.file.list.TrailingType
import app.drive.filelist.FileListAction
import filelist.FilesScaffold
import app.drive.filelist.SelectionEvent
import app.drive.filelist.BottomBarEvent
import app.drive.filelist.SelectionState
import app.drive.filelist.SelectionViewModel
import app.drive.list.ListData
import app.drive.list.SortOrder
import com.rennedex.works.drive.support.ui.bottomsheet.BottomSheetMenuType
import drive.model.logAction
import drive.model.logCategory
import app.orderfilter.FolderBy
import app.orderfilter.OrderBy
import app.compose.MoreSideEffect
import app.bottomtab.MoreBottomSheet
import app.compose.CollectionStatus
import app.inject.LogHolder
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import app.bottomtab.TabScreenSelectionTask
import drive.ui.more.FolderByDrive
import drive.ui.more.SharedLinkState

/**
 * Top bar whose title slot holds the caller's navigationIcon and actions in a weighted box,
 * followed by a list/grid toggle that is hidden when isEmpty is true. The toggle's icon depends on
 * whether viewType is LIST. A click only calls onViewTypeChange, so the caller decides the new
 * type. scrollBehavior is passed through so the bar follows the content's nested scroll.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SharedLinkCollapsedTopAppBar(
    scrollBehavior: TopAppBarScrollBehavior,
    viewType: ViewType,
    isEmpty: Boolean,
    navigationIcon: @Composable () -> Unit = { },
    actions: @Composable () -> Unit = { },
    onViewTypeChange: () -> Unit,
) {
    CenterAlignedTopAppBar(
        title = {
            Row(
                modifier = Modifier
                    .padding(end = 18.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the left group all remaining width, which keeps the toggle icon
                // pinned to the end of the row.
                Box(modifier = Modifier.weight(1f)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        navigationIcon()
                        actions()
                    }
                }
                if (!isEmpty) {
                    // List / grid toggle icon
                    Icon(
                        painter = painterResource(id = if (viewType == ViewType.LIST) 2131231490 else 2131231329),
                        contentDescription = "",
                        modifier = Modifier
                            .clickable { onViewTypeChange() }
                            .padding(vertical = 8.dp),
                    )
                }
            }
        },
        scrollBehavior = scrollBehavior,
    )
}

/**
 * Renders one pager page: the top bar with sort, folder and view-type controls, then either
 * emptyPage or a FileList over listDataItems. The isSelectionMode parameter is what picks
 * emptyPage; ShareLinkScreen passes true when the page has no items and is not refreshing.
 * selectionState.isSelectionMode is what switches rows to checkboxes and disables the sort and
 * folder menus.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SharedLinkHorizontalPagerScreen(
    state: SharedLinkState,
    selectionState: SelectionState,
    listDataItems: LazyPagingItems<ListData>,
    isSelectionMode: Boolean,
    selectedIds: Set<String>,
    order: SortOrder,
    orderTypeList: List<BottomSheetMenuType>,
    folder: FolderByDrive? = null,
    scrollBehavior: TopAppBarScrollBehavior,
    emptyPage: @Composable () -> Unit,
    onOrderChange: (SortOrder) -> Unit,
    onFolderChange: (FolderByDrive) -> Unit,
    onViewTypeChange: (ViewType) -> Unit,
    onClickSendNLog: (String) -> Unit,
    onItemClick: (ListData) -> Unit,
    onItemLongClick: (ListData) -> Unit,
    onItemMoreClick: (ListData) -> Unit,
) {
    // The scroll behavior's connection is attached to the whole column, so scrolling the FileList
    // collapses the top bar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .nestedScroll(scrollBehavior.nestedScrollConnection)
            .background(MaterialTheme.colorScheme.background),
    ) {
        // isEmpty receives isSelectionMode, so the toggle disappears whenever the empty page is
        // shown. Before toggling, the current view type is logged through logAction, and then the
        // opposite type is requested; for example, LIST becomes GRID. FolderBy appears only when
        // folder is non-null, which the caller arranges only for the folder tab.
        SharedLinkCollapsedTopAppBar(
            scrollBehavior = scrollBehavior,
            viewType = state.viewType,
            isEmpty = isSelectionMode,
            navigationIcon = {
                if (!isSelectionMode) {
                    // The sort menu is hidden on the empty page and disabled during selection.
                    // Opening it logs "sort" before any choice is made, and a chosen order goes
                    // straight to onOrderChange.
                    OrderBy(
                        order = order,
                        list = orderTypeList,
                        enabled = !selectionState.isSelectionMode,
                        onOpen = {
                            onClickSendNLog("sort")
                        },
                        onSelected = onOrderChange
                    )
                }

            },
            actions = {
                folder?.let { folder ->
                    FolderBy(
                        currentFolder = folder,
                        enabled = !selectionState.isSelectionMode,
                        onOpen = {
                            onClickSendNLog("filter")
                        },
                        onSelected = onFolderChange
                    )
                }
            },
            onViewTypeChange = {
                onClickSendNLog(logAction(state.viewType))
                onViewTypeChange(
                    if (state.viewType == ViewType.LIST) ViewType.GRID
                    else ViewType.LIST
                )
            },
        )


        // emptyPage replaces the list entirely, so nothing is clickable in this state.
        if (isSelectionMode) {
            emptyPage()
        } else {
            // The supporting line shows getInfoByOrder for the current sort type, so it changes
            // when the order changes. The click callbacks receive only an id, so the ListData is
            // found in itemSnapshotList, which holds only the loaded items. If no loaded item
            // matches the id, the tap does nothing.
            FileList(
                items = listDataItems,
                selectedItemIds = selectedIds,
                trailingType = if (selectionState.isSelectionMode) TrailingType.CHECKABLE else TrailingType.MORE,
                isSelectionMode = selectionState.isSelectionMode,
                supportingContent = { item ->
                    Text(item.getInfoByOrder(order.sortType), maxLines = 1)
                },
                onItemClick = { id -> listDataItems.itemSnapshotList.items.firstOrNull { it.id == id }?.let(onItemClick) },
                onItemLongClick = { id ->
                    // Long press is ignored while already in selection mode
                    if (!selectionState.isSelectionMode) {
                        // This uses the same id-to-item lookup as the click handler before passing
                        // the item on.
                        listDataItems.itemSnapshotList.items.firstOrNull { it.id == id }?.let(onItemLongClick)
                    }
                },
                onMoreClick = onItemMoreClick
            )
        }

    }

}

/**
 * Thin adapter onto FilesScaffold. isRefreshing is passed as isAllSelected and isLoading as
 * isEmpty; the caller supplies the selection's all-selected flag and an empty-and-not-loading
 * check for them. The scaffold gets no sort order or options, a fixed LIST view type and a back
 * button, and it is not read-only.
 */
@Composable
fun ShareLinkList(
    title: String,
    toolbarMenuList: List<ToolbarMenuType>,
    isSelectionMode: Boolean,
    isLoading: Boolean,
    isRefreshing: Boolean,
    snackbarHostState: SnackbarHostState,
    refreshList: () -> Unit,
    onEvent: (FileListAction) -> Unit,
    content: @Composable () -> Unit,
) {
    FilesScaffold(
        title = title,
        toolbarMenuActions = toolbarMenuList,
        isSelectionMode = isSelectionMode,
        isReadOnly = false,
        showBackNav = true,
        isAllSelected = isRefreshing,
        isEmpty = isLoading,
        sortOrder = null,
        orderOptions = null,
        viewType = ViewType.LIST,
        snackbarHostState = snackbarHostState,
        onAction = onEvent,
        content = { content() },
    )
}

/**
 * Runs for each ShareLinkEffect collected in ShareLinkScreen. It handles StartSearch, StartViewer,
 * GetAllListDataResult and SendNLog, and every branch uses only the passed context, the selection
 * view model or LogHolder.
 */
fun handleShareLinkSideEffect(
    context: Context,
    selectionViewModel: SelectionViewModel,
    sideEffect: ShareLinkEffect,
) {
    when (sideEffect) {
        is ShareLinkEffect.StartSearch -> {
            context.startActivity(SearchActivity.createIntent(context))
        }

        is ShareLinkEffect.StartViewer -> {
            context.startActivity(
                if (sideEffect.isSharedLinkByMeTab) {
                    // The by-me tab opens the viewer with ListType.SHARE_LINK_BY_ME, the
                    // "shareLink" tag and only the file id; no folder is involved.
                    ViewerActivity.createIntentForParent(
                        context,
                        ListType.SHARE_LINK_BY_ME,
                        "shareLink",
                        sideEffect.fileId
                    )
                } else {
                    // 링크공유 탭에서는 mydrive, 다른드라이브별로 나눠 처리한다.
                    ViewerActivity.createIntentForFolder(
                        context,
                        if (sideEffect.folder.isMyDrive) ListType.SHARE_LINK_MY_DRIVE else ListType.SHARE_LINK_OTHER_DRIVE,
                        sideEffect.fileId,
                        sideEffect.folder
                    )
                }
            )
        }

        is ShareLinkEffect.GetAllListDataResult -> {
            // This completes the select-all round trip: the full list fetched by the view model
            // replaces paging's partial view as the selection.
            selectionViewModel.onAction(SelectionEvent.SelectAll(sideEffect.listDataList))
        }

        is ShareLinkEffect.SendNLog -> {
            // The log event's screen, category and action come straight from the effect, as built
            // by ShareLinkScreen's listLinkTag and the callers.
            LogHolder.logEvent(
                sideEffect.screen,
                sideEffect.category,
                sideEffect.action
            )
        }
    }
}

/**
 * Top-level screen. The default selectionViewModel is scoped to the hosting activity, and the cast
 * throws ClassCastException if the composition's context is not an AppCompatActivity.
 * onPopBackStack handles the back action, and onNavigateToSubFolder receives folder choices from
 * the folder tab.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShareLinkScreen(
    snackbarHostState: SnackbarHostState,
    shareLinkViewModel: ShareLinkViewModel = hiltViewModel(),
    selectionViewModel: SelectionViewModel = hiltViewModel(LocalContext.current as AppCompatActivity),
    onPopBackStack: () -> Unit,
    onNavigateToSubFolder: (FolderByDrive) -> Unit,
) {
    val context = LocalContext.current
    val height = 50.dp
    // The tab row's maximum height is converted to pixels to match scroll deltas; for example, at
    // density 3.0 the limit is 150px.
    val heightOffsetLimit = with(LocalDensity.current) { height.toPx() }
    // The offset starts at the limit, so the tab row begins fully expanded.
    var heightOffset by remember {
        mutableFloatStateOf(heightOffsetLimit)
    }
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            /**
             * available.y is added as is: scrolling content up gives a negative delta that shrinks
             * the row, and scrolling down grows it. Returning Offset.Zero consumes nothing, so the
             * child list still scrolls by the full delta.
             */
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                heightOffset += available.y
                return Offset.Zero
            }
        }
    }
    val state by shareLinkViewModel.collectAsState()
    val selectionState by selectionViewModel.collectAsState()
    // Until the flow emits, the selection is treated as empty.
    val selectedIds by selectionViewModel.selectedIdsFlow.collectAsState(initial = emptySet())

    state.error?.show()

    // One paging stream per tab: the by-me list and the folder-based list.
    val listDataItems = shareLinkViewModel.shareLinkByMeListPagingData.collectAsLazyPagingItems()
    val foldersItems = shareLinkViewModel.sharedFolderByListPagingData.collectAsLazyPagingItems()

    // The page count follows ShareLinkTab.entries, and each tab's ordinal is used as its page
    // index throughout.
    val pagerState = rememberPagerState { ShareLinkTab.entries.size }


    // Shows the more bottom sheet; only an item's more button sets it to true.
    var shareByMeYn by remember {
        mutableStateOf(false)
    }
    // The file targeted by the bottom sheet. Only onItemMoreClick assigns it, so once any more
    // button is tapped it stays non-null, which keeps MoreSideEffect composed.
    var selectedFile by remember { mutableStateOf<ListData?>(null) }

    // During selection, the title shows the selected count; otherwise it shows the plain share
    // label.
    val title =
        if (selectionState.isSelectionMode) {
            stringResource(R.string.share_selected_count, selectionState.selectedCount)
        } else {
            stringResource(R.string.share_select)
        }

    // The paging items of the visible page. They drive the item-count report, the empty check and
    // refresh.
    val subTitle =
        if (pagerState.currentPage == ShareLinkTab.ShareLinkByMe.ordinal) listDataItems else foldersItems

    // derivedStateOf makes readers recompose only when the boolean flips, not on every page
    // change.
    val isShareByMeTab by remember {
        derivedStateOf { pagerState.currentPage == ShareLinkTab.ShareLinkByMe.ordinal }
    }

    // Screen tag for logs and sheets. It reads isShareByMeTab at call time, so each event is
    // tagged with the tab current at that moment.
    fun listLinkTag(): String = if (isShareByMeTab) {
        "List_link_my"
    } else {
        "List_link_all"
    }

    shareLinkViewModel.collectSideEffect { sideEffect ->
        handleShareLinkSideEffect(context, selectionViewModel, sideEffect)
    }

    // Picks the data type for select-all. The by-me tab gives SHARE_BY_ME. On the other tab, a
    // current folder with isMyDrive true gives MY_DRIVE, and anything else, including a null
    // folder, gives OTHER.
    selectionViewModel.collectSideEffect { event ->
        if (event == BottomBarEvent.SelectAll) {
            val type = if (isShareByMeTab) {
                ShareLinkAction.ShareLinkType.SHARE_BY_ME
            } else if (state.currentFolder?.isMyDrive == true) {
                ShareLinkAction.ShareLinkType.MY_DRIVE
            } else {
                ShareLinkAction.ShareLinkType.OTHER
            }
            shareLinkViewModel.onAction(ShareLinkAction.GetAllListData(type))
        }
    }

    // Keyed on the loaded item count, so each change, such as paging growing from 50 to 100 items,
    // is reported to the selection view model.
    LaunchedEffect(subTitle.itemCount) {
        selectionViewModel.onAction(SelectionEvent.OnItemCountChanged(subTitle.itemCount))
    }

    // On the folder tab with no folder chosen yet, the drive list is requested first; then the
    // visible page's paging data is refreshed.
    val refreshList = {
        if (!isShareByMeTab && state.currentFolder == null) {
            shareLinkViewModel.requestDriveList()
        }
        subTitle.refresh()
    }


    // Maps scaffold actions to view-model calls. Most branches log through a SendNLog effect first
    // and then change the selection. Unlisted actions and toolbar types are ignored.
    val handleAction: (FileListAction) -> Unit = { action ->
        when (action) {
            is FileListAction.MoveToParent -> onPopBackStack()
            is FileListAction.OnSelectionModeCloseClick -> {
                // The close event is logged with the selection-mode category before selection mode
                // is turned off.
                shareLinkViewModel.emitSideEffect(
                    ShareLinkEffect.SendNLog(
                        listLinkTag(),
                        logCategory(state.viewType, true),
                        "close"
                    )
                )
                selectionViewModel.onAction(
                    SelectionEvent.SelectionModeChange(false)
                )
            }

            is FileListAction.SelectAll -> {
                shareLinkViewModel.emitSideEffect(
                    ShareLinkEffect.SendNLog(
                        listLinkTag(),
                        logCategory(state.viewType, true),
                        "select_all"
                    )
                )
                // This asks the selection view model to select all; it answers with
                // BottomBarEvent.SelectAll, which is handled above.
                selectionViewModel.onAction(SelectionEvent.OnSelectAll)
            }

            is FileListAction.UnselectAll -> {
                shareLinkViewModel.emitSideEffect(
                    ShareLinkEffect.SendNLog(
                        listLinkTag(),
                        logCategory(state.viewType, true),
                        "select_all"
                    )
                )
                selectionViewModel.onAction(SelectionEvent.OnUnselectAll)
            }

            is FileListAction.ToolbarMenuClicked -> when (action.toolbarMenuType) {
                // The check button enters selection mode without selecting any item.
                ToolbarMenuType.CHECK -> {
                    shareLinkViewModel.emitSideEffect(
                        ShareLinkEffect.SendNLog(
                            listLinkTag(),
                            "button",
                            "edit"
                        )
                    )
                    selectionViewModel.onAction(
                        SelectionEvent.SelectionModeChange(true)
                    )
                }

                ToolbarMenuType.SEARCH -> {
                    shareLinkViewModel.emitSideEffect(
                        ShareLinkEffect.SendNLog(
                            listLinkTag(),
                            "button",
                            "search"
                        )
                    )
                    // The search is started through an effect rather than directly;
                    // handleShareLinkSideEffect launches SearchActivity.
                    shareLinkViewModel.emitSideEffect(ShareLinkEffect.StartSearch)
                }

                else -> {}
            }

            is FileListAction.OnFabClicked -> {
                shareLinkViewModel.emitSideEffect(
                    ShareLinkEffect.SendNLog(
                        listLinkTag(),
                        "button",
                        "upload"
                    )
                )
            }

            else -> {}
        }
    }

    // isLoading is true only when the visible page has no items and its refresh is not in
    // progress. For example, 0 items with the refresh NotLoading gives true, while a refresh that
    // is still Loading gives false.
    ShareLinkList(
        title = title,
        toolbarMenuList = listOf(ToolbarMenuType.CHECK, ToolbarMenuType.SEARCH),
        isSelectionMode = selectionState.isSelectionMode,
        isLoading = subTitle.itemCount == 0 && subTitle.loadState.refresh != LoadState.Loading,
        isRefreshing = selectionState.isAllSelected,
        snackbarHostState = snackbarHostState,
        refreshList = refreshList,
        onEvent = handleAction,
    ) {
        // Wrapping the tab row and pager lets every page's list scroll report its deltas to
        // onPreScroll above.
        Box(modifier = Modifier.nestedScroll(nestedScrollConnection)) {
            // Keep the collapsible tab row height within [0, heightOffsetLimit]
            heightOffset = if (heightOffset >= heightOffsetLimit) {
                // Worked example with a 150px limit: an offset of 150 - 40 = 110 stays at 110, a
                // further -130 gives -20, which is clamped to 0, and overshooting to 170 is
                // clamped to 150.
                heightOffsetLimit
            } else if (heightOffset <= 0f) {
                0f
            } else {
                heightOffset
            }
            Column(modifier = Modifier.fillMaxSize()) {
                // snapshotFlow emits each new current page, so a tab switch re-expands the tab row
                // fully. Keying on pagerState keeps a single collector for the pager's lifetime.
                LaunchedEffect(pagerState) {
                    snapshotFlow { pagerState.currentPage }.collect {
                        heightOffset = heightOffsetLimit
                    }
                }
                // The pixel offset is truncated to an Int before conversion, so 110.6px is treated
                // as 110px. The same value also sizes each tab.
                Column(modifier = Modifier.height(heightOffset.toInt().pxToDp().dp)) {
                    // The tab row is disabled during selection. Tab clicks log "tab_link_my" for
                    // the by-me index and "tab_link_all" for any other index.
                    CommonScrollableTabRow(
                        tabs = ShareLinkTab.entries.map { it.titleId },
                        pagerState = pagerState,
                        enabled = !selectionState.isSelectionMode,
                        tabHeight = heightOffset.toInt().pxToDp().dp,
                        onTabClick = { tabIndex ->
                            val tab = if (tabIndex == ShareLinkTab.ShareLinkByMe.ordinal) "tab_link_my" else "tab_link_all"
                            shareLinkViewModel.emitSideEffect(
                                ShareLinkEffect.SendNLog(listLinkTag(), "normal", tab)
                            )
                        }
                    )
                }
                // weight(1f) gives the pager all height left below the tab row.
                Box(modifier = Modifier.weight(1f)) {
                    // Swiping between pages is disabled while selection mode is on, matching the
                    // disabled tab row.
                    HorizontalPager(
                        state = pagerState,
                        userScrollEnabled = !selectionState.isSelectionMode,
                    ) { page ->
                        val pageItems =
                            if (page == ShareLinkTab.ShareLinkByMe.ordinal) listDataItems else foldersItems
                        // Each page gets its own items, and only the non-by-me page receives the
                        // current folder, which shows the folder menu. The page's empty check is
                        // passed as isSelectionMode, so an empty page shows the no-op emptyPage.
                        // Order and view type come from the shared state, so both tabs show the
                        // same sort and layout.
                        SharedLinkHorizontalPagerScreen(
                            state = state,
                            selectionState = selectionState,
                            listDataItems = pageItems,
                            isSelectionMode = pageItems.itemCount == 0 && pageItems.loadState.refresh != LoadState.Loading,
                            selectedIds = selectedIds,
                            order = state.order,
                            orderTypeList = shareLinkViewModel.orderTypeList,
                            folder = if (page == ShareLinkTab.ShareLinkByMe.ordinal) null else state.currentFolder,
                            scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(),
                            emptyPage = { },
                            onOrderChange = { shareLinkViewModel.onAction(ShareLinkAction.OrderChange(it)) },
                            onFolderChange = onNavigateToSubFolder,
                            onViewTypeChange = { shareLinkViewModel.onAction(ShareLinkAction.ViewTypeChange(it)) },
                            onClickSendNLog = { action ->
                                shareLinkViewModel.emitSideEffect(
                                    ShareLinkEffect.SendNLog(listLinkTag(), "button", action)
                                )
                            },
                            onItemClick = {
                                if (selectionState.isSelectionMode) {
                                    // In selection mode a tap toggles the item: it is deselected
                                    // if its id is already in selectedIds and selected otherwise.
                                    selectionViewModel.onAction(SelectionEvent.SelectChange(it, !selectedIds.contains(it.id)))
                                } else {
                                    // With no current folder, the viewer gets
                                    // FolderByDrive("MY_DRIVE"), so the intent is always built
                                    // with a folder.
                                    shareLinkViewModel.emitSideEffect(ShareLinkEffect.StartViewer(isShareByMeTab, it.id, state.currentFolder ?: FolderByDrive("MY_DRIVE")))
                                }
                            },
                            onItemLongClick = {
                                selectionViewModel.onAction(SelectionEvent.SelectionModeChange(true))
                                selectionViewModel.onAction(SelectionEvent.SelectChange(it, true))
                            },
                            onItemMoreClick = {
                                selectedFile = it
                                shareByMeYn = true
                            },
                        )
                    }
                }
            }
        }
    }

    // The sheet is shown only while the flag is on and a file is set. If the flag is on with no
    // file, it is turned back off.
    if (shareByMeYn) {
        selectedFile?.let { file ->
            MoreBottomSheet(
                files = listOf(file),
                collectionStatus = CollectionStatus(),
                onDismissRequest = { shareByMeYn = false },
                screen = listLinkTag(),
                viewModel = hiltViewModel(LocalContext.current as AppCompatActivity),
            )
        } ?: run {
            shareByMeYn = false
        }
    }

    // Once a file has been targeted, this handles the sheet's side effects and refreshes through
    // refreshList.
    if (selectedFile != null) {
        MoreSideEffect(
            snackbarHostState = snackbarHostState,
            screen = listLinkTag(),
            refreshList = refreshList,
        )
    }

    // Uses the same snackbar host and log tag as the rest of the screen, so it follows the current
    // tab through listLinkTag.
    TabScreenSelectionTask(
        snackbarHostState = snackbarHostState,
        screen = listLinkTag(),
    )


}
