/*
 * Renders the offline-access file list and routes user input to two view models:
 * OfflineAccessViewModel for list settings, navigation and the viewer, and SelectionViewModel for
 * multi-select. Paged items flow from the view model into a grid or list, chosen by the current
 * view type, inside a pull-to-refresh container. Clicks, long clicks and toolbar actions become
 * events on one of the two view models. One-shot effects from OfflineAccessViewModel are collected
 * at the end and turned into activity launches or finishing the activity. A per-item "more" bottom
 * sheet is driven by local state kept in this composable.
 */
package ui.offline.compose

import com.rennedex.works.drive.R
import com.rennedex.works.drive.ui.settings.SettingsOfflineAccessActivity
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import app.common.ActivityUtils
import app.common.safeStringResource
import com.rennedex.works.drive.data.model.list.ListType
import com.rennedex.works.drive.support.ui.emptypage.EmptyPageType
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import com.rennedex.works.drive.ui.viewer.ViewerActivity
import emptypage.EmptyPage
import app.drive.filelist.FileListAction
import filelist.FilesScaffold
import app.drive.filelist.FileGrid
import app.drive.filelist.FileList
import androidx.compose.material3.Text
import app.compose.CollectionStatus
import com.rennedex.works.drive.data.model.list.ViewType
import com.rennedex.works.drive.ui.file.list.TrailingType
import app.drive.filelist.SelectionEvent
import app.drive.filelist.SelectionViewModel
import kotlinx.coroutines.Dispatchers
import app.drive.list.ListData
import app.bottomtab.MoreBottomSheet
import app.compose.MoreSideEffect
import ui.offline.viewmodel.ListEffect
import ui.offline.viewmodel.ListEvent
import ui.offline.viewmodel.OfflineAccessViewModel
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect

/**
 * 오프라인 액세스 화면의 메인 Content Composable
 *
 * FilesScaffoldContent를 사용하여 Scaffold 구조를 제공하고,
 * 내부에 오프라인 전용 컨텐츠를 배치합니다.
 *
 * **주요 기능**:
 * - 선택 모드 지원
 * - 전체선택/개별선택, 뷰타입/정렬 변경
 * - Pull-to-Refresh 후 데이터 로드 시 전체 선택 해제
 *
 * @param viewModel 화면의 ViewModel (기본값: hiltViewModel())
 * @param selectionViewModel 선택 상태를 처리하는 ViewModel
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OfflineAccessContent(
    viewModel: OfflineAccessViewModel = hiltViewModel(),
    selectionViewModel: SelectionViewModel = hiltViewModel()
) {
    // 상태 수집
    val uiState by viewModel.collectAsState()
    // Selection mode, the selected count and the all-selected flag come from a separate view
    // model, so clearing the list does not by itself clear them.
    val selectionState by selectionViewModel.collectAsState()
    // Paging items are collected on the main dispatcher; loadState and itemSnapshotList on this
    // object are read below for refresh status and item lookups.
    val listData = viewModel.getPage().collectAsLazyPagingItems(Dispatchers.Main)

    // Holds the empty set until the selection flow first emits, so nothing is shown as checked
    // before then.
    val selectionData by selectionViewModel.selectedIdsFlow.collectAsState(emptySet())

    // 로드 상태 감지
    val isRefreshing by remember {
        // Because derivedStateOf reads loadState, isRefreshing changes only when "refresh is
        // Loading" flips, not on every load-state update.
        derivedStateOf { listData.loadState.refresh == LoadState.Loading }
    }

    // 스낵바 상태 및 선택된 아이템 관리
    val snackbarHostState = remember { SnackbarHostState() }
    // The item chosen for the more sheet and the sheet's visibility live only in this composition;
    // they are not kept in either view model.
    val selectedItem: MutableState<ListData?> = remember { mutableStateOf(null) }
    val showMoreBottomSheet = remember { mutableStateOf(false) }

    /**
     * 타이틀 설정 (선택 모드에 따른 라벨 변경)
     */
    val title = if (selectionState.isSelectionMode) {
        // The selected count is passed as the format argument of the title string while selection
        // mode is on.
        stringResource(
            id = com.rennedex.works.drive.R.string.UK595,
            selectionState.selectedCount
        )
    } else {
        safeStringResource(id = com.rennedex.works.drive.R.string.UK60)
    }

    /**
     * 툴바 메뉴 설정
     */
    val toolbarMenus = if (uiState.isEmpty) {
        // When the view model reports an empty list, the CHECK menu is left out, so selection mode
        // cannot be entered from the toolbar with nothing to pick.
        listOf(ToolbarMenuType.SETTING)
    } else {
        listOf(ToolbarMenuType.CHECK, ToolbarMenuType.SETTING)
    }

    // The onAction lambda turns each FileListAction into a view model event; actions not matched
    // by a branch are dropped.
    FilesScaffold(
        title = title,
        toolbarMenuActions = toolbarMenus,
        isSelectionMode = selectionState.isSelectionMode,
        isReadOnly = false,
        showBackNav = true,
        isAllSelected = selectionState.isAllSelected,
        isEmpty = uiState.isEmpty,
        sortOrder = uiState.order,
        orderOptions = viewModel.getOrderTypeList(),
        viewType = uiState.viewType,
        snackbarHostState = snackbarHostState,
        onAction = { listAction ->
            // Action을 ViewModel 이벤트로 변환
            when (listAction) {
                is FileListAction.ViewTypeChange -> {
                    viewModel.onAction(ListEvent.ViewTypeChange(listAction.viewType))
                }

                FileListAction.OnSelectionModeCloseClick -> {
                    selectionViewModel.onAction(SelectionEvent.SelectionModeChange(false))
                }

                is FileListAction.ToolbarMenuClicked -> {
                    when (listAction.toolbarMenuType) {
                        ToolbarMenuType.CHECK -> {
                            // CHECK only turns selection mode on; no item is selected at this
                            // point.
                            selectionViewModel.onAction(SelectionEvent.SelectionModeChange(true))
                        }

                        ToolbarMenuType.SETTING -> {
                            viewModel.onAction(ListEvent.StartSetting)
                        }

                        else -> {
                        }
                    }
                }

                FileListAction.SelectAll -> {
                    // Only items already loaded into the paging snapshot are passed, so pages that
                    // have not loaded yet are not part of "select all".
                    selectionViewModel.onAction(SelectionEvent.SelectAll(listData.itemSnapshotList.items))
                }

                FileListAction.UnselectAll -> {
                    selectionViewModel.onAction(SelectionEvent.OnUnselectAll)
                }

                is FileListAction.OrderChanged -> {
                    viewModel.onAction(ListEvent.OrderChanged(listAction.order))
                }

                // Moving to the parent ends this screen through the same Finish event the back
                // handler uses.
                FileListAction.MoveToParent -> viewModel.onAction(ListEvent.Finish)

                else -> {
                }
            }
        }
    ) {
        // 뒤로가기: 선택 모드이면 선택 모드 종료, 아니면 뒤로가기 이벤트 전달
        BackHandler {
            // Back first leaves selection mode, so a second press is needed to close the screen.
            if (selectionState.isSelectionMode) {
                selectionViewModel.onAction(SelectionEvent.SelectionModeChange(false))
            } else {
                viewModel.onAction(ListEvent.Finish)
            }
        }

        // Pull-to-Refresh 후 데이터 로드 시 전체 선택 해제
        LaunchedEffect(listData.loadState.refresh != LoadState.Loading) {
            // The key flips whenever refresh stops loading, and it is also true on the first
            // composition, so the selection is cleared then as well as after each refresh.
            if (listData.loadState.refresh != LoadState.Loading) {
                // 전체 선택 해제
                selectionViewModel.onAction(SelectionEvent.OnUnselectAll)
            }
        }

        // onRefresh calls the paging refresh, which sets refresh to Loading and makes isRefreshing
        // true until loading ends.
        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = {
                listData.refresh()
            }
        ) {
            // Emptiness comes from the view model's UI state, not from the paging item count.
            if (uiState.isEmpty) {
                EmptyPage(EmptyPageType.EMPTY_OFFLINE_FILE)
            } else {
                // 아이템 클릭 핸들러
                val selectItem = { item: ListData ->
                    if (selectionState.isSelectionMode) {
                        // Toggle: if the id is already in the selected set, isChecked is false and
                        // the item is unselected; otherwise it becomes selected.
                        val isChecked = !selectionData.contains(item.id)
                        selectionViewModel.onAction(SelectionEvent.SelectChange(item, isChecked))
                    } else {
                        viewModel.onAction(ListEvent.StartViewer(item.id))
                    }
                }

                // 아이템 롱클릭 핸들러
                val longClickedItem = { item: ListData ->
                    if (!selectionState.isSelectionMode) {
                        // 선택 모드 진입 후 해당 아이템 선택
                        selectionViewModel.onAction(SelectionEvent.SelectionModeChange(true))
                        // This reads the selected set captured when the lambda was created, before
                        // the mode change above takes effect, so an item that is not in that set
                        // becomes checked.
                        val isChecked = !selectionData.contains(item.id)
                        selectionViewModel.onAction(SelectionEvent.SelectChange(item, isChecked))
                    }
                }

                // Paging Content
                val onMoreClick = { item: ListData ->
                    showMoreBottomSheet.value = true
                    selectedItem.value = item
                }
                // Checkboxes replace the more button while selection mode is on.
                val trailingType = if (selectionState.isSelectionMode) TrailingType.CHECKABLE else TrailingType.MORE
                // The grid takes ListData callbacks directly, while the list reports ids that have
                // to be resolved back to items.
                if (uiState.viewType == ViewType.GRID) {
                    FileGrid(
                        items = listData,
                        selectableIds = selectionData,
                        trailingType = trailingType,
                        onItemClick = selectItem,
                        onItemLongClick = longClickedItem,
                        onMoreMenuClick = onMoreClick,
                    )
                } else {
                    // Click ids are looked up among loaded snapshot items; if no loaded item
                    // matches, firstOrNull gives null and the click does nothing.
                    FileList(
                        items = listData,
                        selectedItemIds = selectionData,
                        supportingContent = { item -> Text(item.getInfoByOrder(uiState.order.orderBy), maxLines = 1) },
                        trailingType = trailingType,
                        onItemClick = { id -> listData.itemSnapshotList.items.firstOrNull { it.id == id }?.let(selectItem) },
                        onItemLongClick = { id -> listData.itemSnapshotList.items.firstOrNull { it.id == id }?.let(longClickedItem) },
                        onMoreClick = onMoreClick,
                        isSelectionMode = selectionState.isSelectionMode,
                    )
                }
            }
        }
    }

    // 상세 정보 BottomSheet
    if (showMoreBottomSheet.value) {
        // If the sheet is flagged open but no item is set, the flag is reset instead of showing an
        // empty sheet.
        selectedItem.value?.let {
            // The sheet gets a one-item list and the same screen tag as MoreSideEffect below.
            MoreBottomSheet(
                files = listOf(it),
                collectionStatus = CollectionStatus(),
                screen = "List_offline",
                onDismissRequest = {
                    showMoreBottomSheet.value = false
                }
            )
        } ?: run {
            showMoreBottomSheet.value = false
        }
    }

    // 상세 정보 BottomSheet 사이드 이펙트
    selectedItem.value?.let {
        // Starts once any item has been chosen for the sheet and is not removed when the sheet
        // closes, since selectedItem is never cleared; its refresh callback reloads the paged
        // list.
        MoreSideEffect(
            snackbarHostState = snackbarHostState,
            screen = "List_offline",
            refreshList = {
                listData.refresh()
            }
        )
    }

    // When the content uses its default view model, hiltViewModel here resolves the same store
    // owner, so effects come from the same instance.
    OfflineAccessSideEffect()
}

/**
 * 오프라인 액세스 화면의 사이드 이펙트를 처리하는 Composable
 *
 * @param viewModel 화면의 ViewModel
 */
@Composable
private fun OfflineAccessSideEffect(
    viewModel: OfflineAccessViewModel = hiltViewModel()
) {
    // The composition's context is used both to start activities and to find the activity to
    // finish.
    val context = LocalContext.current
    viewModel.collectAsState()

    // Effects are collected while this composable is in the composition; each one triggers a
    // single navigation action.
    viewModel.collectSideEffect { effect ->
        when (effect) {
            is ListEffect.Finish -> {
                // 현재 액티비티 종료
                if (!ActivityUtils.isContextDestroyed(context)) {
                    // Finishing is skipped when the context is already destroyed, and nothing
                    // happens if no activity can be found from it.
                    ActivityUtils.getActivity(context)?.finish()
                }
            }

            is ListEffect.StartViewer -> {
                // 뷰어 화면으로 전환
                context.startActivity(
                    ViewerActivity.createIntentForParent(
                        context = context,
                        listType = ListType.OFFLINE,
                        fileId = effect.fileId
                    )
                )
            }

            is ListEffect.StartSetting -> {
                // The offline-access settings screen is opened with an explicit intent that
                // carries no extras.
                context.startActivity(Intent(context, SettingsOfflineAccessActivity::class.java))
            }
        }
    }
}
