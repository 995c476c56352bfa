/*
 * Shows the trash tab's list of trashed files, filtered by a selected original folder, as a
 * Compose screen. State comes from three view models: TrashFoldersViewModel (orbit state and side
 * effects, paging flow, checked items), TrashEditViewModel (LiveData for edit mode, checked state,
 * delete-all flag and selected folder id) and TrashTaskViewModel (trash tasks and change notices).
 * Content overlays the list, empty page, task effects, back handler and progress, then reloads
 * folders on each resume. Checked state is synced both ways on each recomposition: item checks in
 * the view model set the edit view model's checkedState, and ALL_CHECKED or UN_CHECKED there is
 * written back to the view model.
 */
package ui.trash.folders

import app.inject.LogHolder
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import com.rennedex.works.drive.common.api.model.TrashFile
import com.rennedex.works.drive.data.model.list.ViewType
import com.rennedex.works.drive.support.ui.emptypage.EmptyPageType
import com.rennedex.works.drive.ui.trash.CheckedState
import ui.dialog.CommonDialog
import app.maintab.OnLifecycleEvent
import emptypage.EmptyPage
import app.drive.filelist.addHeaderItem
import util.noRippleClickable
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import androidx.compose.material3.Text as DriveText
import theme.DriveTheme
import app.ui.common.ToastHelper
import androidx.lifecycle.asFlow
import trash.SortButton
import app.trash.TrashEditBottomView
import app.trash.TrashEditViewModel
import trash.TrashMenu
import trash.TrashTabScreen
import trash.TrashTaskEffects
import app.trash.TrashShowProgress as TrashTaskProgress
import app.trash.TrashTaskViewModel

/**
 * 휴지통 폴더 목록 화면
 */
class TrashFoldersScreen : TrashTabScreen {

    /**
     * Every LogHolder.logEvent call in this class, and the bottom edit view's screen argument,
     * takes this value as the screen name.
     */
    private fun screenNameOf(): String {
        return "List_trash_all"
    }

    /**
     * Only LIST maps to "list"; GRID or any other view type maps to "thumb", and the result is
     * used as the analytics category.
     */
    private fun viewTypeNameOf(viewState: TrashFoldersViewState): String {
        return if (viewState.viewType == ViewType.LIST) "list" else "thumb"
    }

    /**
     * Only logs the tap and, for folders, shows a toast; nothing here opens the file or folder.
     * The check is an exact, case-sensitive match on "FOLDER", so any other fileType value is
     * logged as select_file.
     */
    private fun onItemClick(item: TrashFile, category: String) {
        if (item.fileType == "FOLDER") {
            LogHolder.logEvent(screenNameOf(), category, "select_folder")
            ToastHelper.showResource(2132019017)
        } else {
            LogHolder.logEvent(screenNameOf(), category, "select_file")
        }
    }

    /**
     * LoadFolderListOnResume only registers a lifecycle callback, so it is placed after the Box
     * rather than among the stacked children.
     */
    @Composable
    override fun Content(
        isEdit: Boolean,
        snackbarHostState: SnackbarHostState
    ) {
        // Box children draw in declaration order, so the empty page lies over the list and the
        // task progress lies over both.
        Box {
            SelectedFolder(
                isEdit, snackbarHostState
            )
            NoFolders()
            TrashTaskEffects()
            InitBackHandler()
            TrashTaskProgress()
        }
        LoadFolderListOnResume()
    }

    /**
     * Header row placed as the first cell of both the list and the grid. It draws nothing until a
     * selected folder exists. isEdit hides the sort and view-type controls, while the edit-mode
     * LiveData dims and disables the folder picker. Both list layouts call HeaderView() with no
     * arguments, so isEdit keeps its default false there.
     */
    @Composable
    private fun HeaderView(
        modifier: Modifier = Modifier,
        isEdit: Boolean = false,
        viewModel: TrashFoldersViewModel = viewModel(),
        editViewModel: TrashEditViewModel = viewModel()
    ) {
        Row(
            modifier = modifier,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val editMode by editViewModel.isEditMode.observeAsState(false)
            val viewState = viewModel.collectAsState().value
            // return@Row leaves the header empty while the view model has not yet provided a
            // selected folder.
            val selectedFolder = viewModel.getSelectedFolderState().collectAsState().value ?: return@Row

            // An empty folder name is replaced by the trash header string, so the picker always
            // shows a label.
            val folderNameView = selectedFolder.folderName.ifEmpty {
                stringResource(id = com.rennedex.works.drive.support.R.string.app_delete_my_trash_header)
            }
            // Remembered flag for the location sheet. It becomes true on a picker tap and goes
            // back to false on dismiss or when a folder is chosen.
            var showLocationSheet by remember { mutableStateOf(false) }
            val currentViewState = viewModel.collectAsState().value

            if (!isEdit) {
                // editMode is passed along with the sort state, and a chosen sort is logged before
                // it is stored in the view model.
                TrashMenu.Sort.SortButton(
                    viewState.sort,
                    Modifier
                        .padding(end = 13.dp)
                        .height(44.dp)
                        .background(MaterialTheme.colorScheme.background),
                    editMode
                ) { sort ->
                    LogHolder.logEvent(screenNameOf(), viewTypeNameOf(currentViewState), "sort")
                    viewModel.setSort(sort)
                }
            }

            Row(
                modifier = Modifier.weight(1f)
            ) {
                Row(
                    modifier = Modifier
                        .height(44.dp)
                        .clickable(enabled = !editMode) {
                            LogHolder.logEvent(screenNameOf(), viewTypeNameOf(currentViewState), "filter")
                            showLocationSheet = true
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    DriveText(
                        text = folderNameView,
                        modifier = Modifier
                            .alpha(if (editMode) 0.4f else 1f)
                            .weight(1f, false),
                        fontSize = 13.sp,
                        style = DriveTheme.typography.body
                    )
                    Image(
                        painter = painterResource(2131230951),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(start = 3.dp, end = 3.dp)
                            .size(12.dp)
                            .alpha(if (editMode) 0.4f else 1f),
                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface)
                    )
                }
            }

            if (!isEdit) {
                // The icon resource follows the current view type, and tapping it switches to the
                // other layout.
                Icon(
                    painter = painterResource(if (viewState.viewType == ViewType.LIST) 2131231490 else 2131231329),
                    contentDescription = "",
                    modifier = Modifier.noRippleClickable {
                        LogHolder.logEvent(screenNameOf(), viewTypeNameOf(currentViewState), "viewtype_thumb")
                        // The toggle is LIST to GRID; any other value goes back to LIST.
                        viewModel.setViewType(
                            if (viewState.viewType == ViewType.LIST) ViewType.GRID else ViewType.LIST
                        )
                    }
                )
            }

            // The sheet is composed on every pass and shown according to showLocationSheet.
            // Dismissing only hides it, while choosing a folder logs, selects the folder and then
            // hides the sheet.
            SelectedFolderBottomView(
                showLocationSheet,
                { showLocationSheet = false }
            ) { clickedFolder ->
                LogHolder.logEvent(screenNameOf(), "normal", "sort_originallocation")
                viewModel.selectFolder(clickedFolder)
                showLocationSheet = false
            }

            // Runs on every recomposition that has a selected folder, copying its requestId into
            // the edit view model so that view model holds the same folder as this screen.
            viewModel.getSelectedFolderState().collectAsState().value?.let {
                editViewModel.selectedFolderId.value = it.requestId
            }
        }
    }

    /**
     * Back is only intercepted while edit mode is on, and then a press turns edit mode off instead
     * of leaving the screen. A null LiveData value counts as off because of the == true check.
     */
    @Composable
    private fun InitBackHandler() {
        val editViewModel: TrashEditViewModel = viewModel()
        val editMode = editViewModel.isEditMode.observeAsState().value == true
        BackHandler(enabled = editMode) {
            editViewModel.isEditMode.value = false
        }
    }

    /**
     * Shows the empty page over the list while noFolders is true; SelectedFolderList sets that
     * flag after each finished load.
     */
    @Composable
    private fun NoFolders(viewModel: TrashFoldersViewModel = viewModel()) {
        val noTrashFiles = viewModel.collectAsState().value.noFolders
        if (noTrashFiles) {
            EmptyPage(EmptyPageType.EMPTY_TRASH_NO_FOLDERS) {}
        }
    }

    @Composable
    private fun LoadFolderListOnResume(viewModel: TrashFoldersViewModel = viewModel()) {
        // Each ON_RESUME passes the negated shouldRefresh flag to refreshFolders and then sets the
        // flag to true. For example, if the flag was false the call gets true. Later resumes then
        // pass false until something sets the flag back to false. Other lifecycle events are
        // ignored.
        OnLifecycleEvent { owner, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    viewModel.refreshFolders(!viewModel.getShouldRefresh())
                    viewModel.setShouldRefresh(true)
                }

                else -> {}
            }
        }
    }

    /**
     * Feeds the bottom edit view with the checked items, the paged files and an analytics
     * category: "list_edit" for LIST, "thumb_edit" for any other view type.
     */
    @Composable
    private fun InitEditBottom(
        snackbarHostState: SnackbarHostState,
        viewModel: TrashFoldersViewModel = viewModel(),
    ) {
        // checkedItems is turned into a List because the bottom view takes a list argument.
        val checkedItemsList = viewModel.collectAsState().value.checkedItems.toList()
        val viewType = viewModel.collectAsState().value.viewType

        TrashEditBottomView(
            snackbarHostState,
            checkedItemsList,
            viewModel.getFolderPagingItems().collectAsLazyPagingItems(),
            screen = screenNameOf(),
            category = if (viewType == ViewType.LIST) "list_edit" else "thumb_edit"
        )
    }

    /**
     * Refreshes the paged files on two triggers: any side effect posted by the folders view model,
     * and each notifyDataSetChanged emission from the task view model.
     */
    @Composable
    private fun InitSideEffect(
        viewModel: TrashFoldersViewModel = viewModel(),
        taskViewModel: TrashTaskViewModel = viewModel()
    ) {
        val folders = viewModel.getFolderPagingItems().collectAsLazyPagingItems()
        viewModel.collectSideEffect {
            folders.refresh()
        }

        val lifecycleOwner = LocalLifecycleOwner.current
        // Keyed on Unit, so the collector starts once while this composable stays in composition.
        // flowWithLifecycle only delivers emissions while the lifecycle is at least STARTED.
        LaunchedEffect(Unit) {
            taskViewModel.notifyDataSetChanged.asFlow()
                .flowWithLifecycle(lifecycleOwner.lifecycle)
                .collect { folders.refresh() }
        }
    }

    @Composable
    private fun SelectedFolder(
        isEdit: Boolean, snackbarHostState: SnackbarHostState
    ) {
        // The list and the edit bottom view stack vertically. InitSideEffect and DeleteAll follow
        // outside the Column because they only start collectors or show a dialog.
        Column {
            /* 목록화면(List) */
            SelectedFolderList(isEdit, snackbarHostState)
            /* 편집모드 */
            InitEditBottom(snackbarHostState)
        }
        InitSideEffect()
        DeleteAll()
    }

    /**
     * Declared on ColumnScope so the pull-to-refresh box can take weight(1f) and leave space for
     * the edit bottom view below it.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun ColumnScope.SelectedFolderList(
        isEdit: Boolean,
        snackbarHostState: SnackbarHostState,
        viewModel: TrashFoldersViewModel = viewModel(),
        gridState: LazyGridState = rememberLazyGridState(),
        editViewModel: TrashEditViewModel = viewModel(),
    ) {
        val selectedFolder = viewModel.getSelectedFolderState().collectAsState()
        val folders = viewModel.getFolderPagingItems().collectAsLazyPagingItems()
        // Both checked-state sync steps run on every recomposition of the list, not only when
        // checks change.
        UpdateTopBarCheckedState(folders)
        UpdateItemsCheckedState()

        // The key flips between false and true as a refresh starts and ends, so the effect reruns
        // on both edges. noFolders is only written once the refresh is NotLoading. For example, 0
        // items after a load sets it true, while an Error state leaves it unchanged.
        LaunchedEffect(folders.loadState.refresh != LoadState.Loading) {
            if (folders.loadState.refresh is LoadState.NotLoading) {
                viewModel.setNoFolders(folders.itemCount == 0)
            }
        }

        // 목록을 불러오는 중이거나 선택된 폴더가 아직 없으면 새로고침 표시
        val refreshing by remember {
            // derivedStateOf reads the paging load state and the selected folder, so the indicator
            // updates when either changes.
            derivedStateOf {
                folders.loadState.refresh == LoadState.Loading || selectedFolder.value == null
            }
        }

        // A pull reloads the paged files and also asks the view model to refresh the folder list,
        // using refreshFolders with no argument.
        PullToRefreshBox(
            isRefreshing = refreshing,
            onRefresh = {
                folders.refresh()
                viewModel.refreshFolders()
            },
            modifier = Modifier.weight(1f)
        ) {
            val viewState = viewModel.collectAsState().value
            // LIST uses the list layout and every other view type uses the thumbnail grid. Both
            // receive the same gridState and view models.
            if (viewState.viewType == ViewType.LIST) {
                TrashList(snackbarHostState, folders, Modifier, gridState, editViewModel, viewModel)
            } else {
                TrashGridList(snackbarHostState, folders, Modifier, gridState, editViewModel, viewModel)
            }
        }
    }

    /**
     * Thumbnail layout: columns at least 100dp wide, with the header as the first cell. Keys come
     * from trashFileId, so cells keep their identity when pages load or items move. All file cells
     * share content type 1.
     */
    @Composable
    private fun TrashGridList(
        snackbarHostState: SnackbarHostState,
        items: LazyPagingItems<TrashFile>,
        modifier: Modifier,
        gridState: LazyGridState = rememberLazyGridState(),
        editViewModel: TrashEditViewModel = viewModel(),
        viewModel: TrashFoldersViewModel = viewModel(),
    ) {
        LazyVerticalGrid(
            columns = GridCells.Adaptive(100.dp),
            modifier = modifier.padding(horizontal = 18.dp),
            state = gridState,
            verticalArrangement = Arrangement.spacedBy(15.dp),
            horizontalArrangement = Arrangement.spacedBy(7.dp),
        ) {
            addHeaderItem {
                HeaderView()
            }
            items(
                count = items.itemCount,
                key = items.itemKey { file -> file.trashFileId },
                contentType = { 1 }
            ) { index ->
                val viewState = viewModel.collectAsState().value
                // Reading items[index] lets paging load pages near that position. A null
                // placeholder renders nothing until its item arrives.
                items[index]?.let { file ->
                    TrashFileGridItem(
                        file = file,
                        isChecked = viewModel.isCheckedItem(file),
                        editViewModel = editViewModel,
                        snackbarHostState = snackbarHostState,
                        onClick = { onItemClick(file, viewTypeNameOf(viewState)) }
                    )
                }
            }
        }
    }

    /**
     * Derives the edit view model's checkedState from loaded items and the checked set. For
     * example, with 5 loaded items: 5 checked gives ALL_CHECKED, 2 gives PARTLY_CHECKED and 0
     * gives UN_CHECKED.
     */
    @Composable
    private fun UpdateTopBarCheckedState(
        items: LazyPagingItems<TrashFile>,
        viewModel: TrashFoldersViewModel = viewModel(),
        editViewModel: TrashEditViewModel = viewModel(),
    ) {
        val checkedItems = viewModel.collectAsState().value.checkedItems

        // Only loaded items from the paging snapshot are counted, since .items drops placeholders.
        // Each item is tested with isCheckedItem, the same check the item cells use.
        val unCheckedItems = items.itemSnapshotList.items.filterNot { trashFile ->
            viewModel.isCheckedItem(trashFile)
        }

        when {
            // The first matching branch wins. With no loaded items and nothing checked, the state
            // becomes UN_CHECKED. Only items already loaded in the snapshot are counted.
            unCheckedItems.isEmpty() && checkedItems.isNotEmpty() -> {
                editViewModel.checkedState.value = CheckedState.ALL_CHECKED
            }

            checkedItems.isEmpty() -> {
                editViewModel.checkedState.value = CheckedState.UN_CHECKED
            }

            else -> {
                editViewModel.checkedState.value = CheckedState.PARTLY_CHECKED
            }
        }
    }

    /**
     * Applies checkedState back to the view model on every recomposition. ALL_CHECKED checks every
     * loaded snapshot item, UN_CHECKED clears all checks, and PARTLY_CHECKED leaves the checks as
     * they are.
     */
    @Composable
    private fun UpdateItemsCheckedState(
        viewModel: TrashFoldersViewModel = viewModel(),
        editViewModel: TrashEditViewModel = viewModel(),
    ) {
        val items = viewModel.getFolderPagingItems().collectAsLazyPagingItems()
        val checkedState = editViewModel.checkedState.observeAsState(CheckedState.UN_CHECKED).value

        when (checkedState) {
            CheckedState.ALL_CHECKED -> {
                viewModel.setAllChecked(trashFiles = items.itemSnapshotList.items)
            }

            CheckedState.UN_CHECKED -> {
                viewModel.setAllUnChecked()
            }

            CheckedState.PARTLY_CHECKED -> {
            }

            else -> {
            }
        }

        val editMode by editViewModel.isEditMode.observeAsState(false)
        // Whenever edit mode is off, all checks are cleared, so leaving edit mode drops the
        // selection.
        if (!editMode) {
            viewModel.setAllUnChecked()
        }
    }

    /**
     * Shows the confirm dialog while the deleteAll LiveData is true. Dismiss and cancel only reset
     * the flag. Confirm resets the flag first and then passes the current selected-folder value to
     * the task view model's deleteAll.
     */
    @Composable
    fun DeleteAll(
        editViewModel: TrashEditViewModel = viewModel(),
        viewModel: TrashFoldersViewModel = viewModel(),
        taskViewModel: TrashTaskViewModel = viewModel()
    ) {
        // A null LiveData value counts as hidden because of the == true check.
        val dialogVisible = editViewModel.deleteAll.observeAsState().value == true
        if (dialogVisible) {
            CommonDialog(
                onDismissRequest = {
                    editViewModel.deleteAll.value = false // 다이얼로그 숨기기
                },
                title = stringResource(2132019004),
                text = stringResource(id = com.rennedex.works.drive.support.R.string.app_permanentDelete_my_trash_warning_msg),
                buttons = {
                    DeleteAllButtons(
                        onCancel = { editViewModel.deleteAll.value = false },
                        onConfirm = {
                            editViewModel.deleteAll.value = false
                            taskViewModel.deleteAll(viewModel.getSelectedFolderState().value)
                        }
                    )
                }
            )
        }
    }

    /**
     * List layout: columns at least 300dp wide, so wide screens show several columns. 82dp of
     * bottom padding follows the last row. The header comes first, and cells are keyed by
     * trashFileId with content type 1.
     */
    @Composable
    private fun TrashList(
        snackbarHostState: SnackbarHostState,
        items: LazyPagingItems<TrashFile>,
        modifier: Modifier,
        gridState: LazyGridState = rememberLazyGridState(),
        editViewModel: TrashEditViewModel = viewModel(),
        viewModel: TrashFoldersViewModel = viewModel(),
    ) {
        // Edit mode and one remembered coroutine scope are shared by every list cell in this grid.
        val editMode by editViewModel.isEditMode.observeAsState(false)
        val scope = rememberCoroutineScope()

        LazyVerticalGrid(
            columns = GridCells.Adaptive(300.dp),
            modifier = modifier,
            state = gridState,
            contentPadding = PaddingValues(bottom = 82.dp),
        ) {
            addHeaderItem {
                HeaderView()
            }
            items(
                count = items.itemCount,
                key = items.itemKey { file -> file.trashFileId },
                contentType = { 1 }
            ) { index ->
                val viewState = viewModel.collectAsState().value
                // A null placeholder renders nothing. Each loaded file gets its checked state from
                // the view model, and a tap goes to onItemClick with the view type's analytics
                // category.
                items[index]?.let { file ->
                    TrashFileListItem(
                        file = file,
                        isEditMode = editMode,
                        isChecked = viewModel.isCheckedItem(file),
                        editViewModel = editViewModel,
                        snackbarHostState = snackbarHostState,
                        scope = scope,
                        onClick = { onItemClick(file, viewTypeNameOf(viewState)) }
                    )
                }
            }
        }
    }
}
