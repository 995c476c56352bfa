/*
 * Renders a trash tab as a pull-to-refresh paged list of trashed files, shown either as a
 * thumbnail grid or as a list, with a header for sort and view type, an edit-mode bottom bar and
 * an overlay. TrashMyViewModel holds the sort, the view type and the set of checked items, while
 * TrashEditViewModel holds edit mode and a three-way checked state. UpdateTopBarCheckedState
 * derives that three-way state from the checked set, and UpdateItemsCheckedState turns select-all
 * or clear back into changes to the set. Analytics events pair the screen tag with a category
 * chosen by view type.
 */
package app.trash2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import com.rennedex.works.drive.common.api.model.TrashFile
import com.rennedex.works.drive.data.model.list.ViewType
import com.rennedex.works.drive.ui.trash.CheckedState
import app.R
import app.inject.LogHolder
import app.ui.common.ToastHelper
import app.drive.filelist.addHeaderItem
import util.noRippleClickable
import trash.TrashTabScreen
import app.trash.SortSelector
import app.trash.TrashBoxOverlay
import app.trash.TrashContentFooter
import app.trash.TrashTab
import app.trash.TrashTaskViewModel
import app.trash.TrashEditViewModel
import app.trash.TrashEditBottomView

class TrashMyScreen : TrashTabScreen {

    @Composable
    private fun InitBackHandler() {
        val editViewModel: TrashEditViewModel = hiltViewModel()
        // The comparison with true makes a null LiveData value count as not editing, so the back
        // handler stays disabled until edit mode is explicitly set to true.
        val isEditMode = editViewModel.isEditMode.observeAsState().value == true
        // While enabled, a back press leaves edit mode instead of navigating back. The resulting
        // false also makes UpdateItemsCheckedState clear the selection.
        BackHandler(isEditMode) { editViewModel.isEditMode.value = false }
    }

    @Composable
    private fun InitEditBottom(
        snackbarHostState: SnackbarHostState,
        viewModel: TrashMyViewModel = hiltViewModel(),
    ) {
        // The checked set is copied into a list on each recomposition. View type comes from a
        // second read of the same state flow.
        val items = viewModel.collectAsState().value.checkedItems.toList()
        val viewType = viewModel.collectAsState().value.viewType
        // The category is "list_edit" for LIST and "thumb_edit" for every other view type, such as
        // GRID.
        TrashEditBottomView(
            snackbarHostState = snackbarHostState,
            checkedItems = items,
            trashItems = viewModel.trashPagerItems.collectAsLazyPagingItems(),
            screen = getScreenTag(),
            category = if (viewType == ViewType.LIST) "list_edit" else "thumb_edit",
        )
    }

    @Composable
    private fun InitSideEffect(
        taskViewModel: TrashTaskViewModel = hiltViewModel(),
        viewModel: TrashMyViewModel = hiltViewModel(),
    ) {
        val pagingItems = viewModel.trashPagerItems.collectAsLazyPagingItems()

        // Each side effect from the view model goes to the handler built by
        // InitSideEffectCollector, so both collectors share this one pagingItems instance.
        viewModel.collectSideEffect { sideEffect ->
            InitSideEffectCollector(taskViewModel, pagingItems)(sideEffect)
        }

        val lifecycleOwner = LocalLifecycleOwner.current

        // Keyed on Unit, this runs once per entry into composition. Passing the effect's own scope
        // ties the observer's work to the effect, so leaving composition cancels it.
        LaunchedEffect(Unit) {
            InitSideEffectObserver(taskViewModel, lifecycleOwner, pagingItems)(this)
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun ColumnScope.InitTrashListView(
        isEditMode: Boolean,
        snackbarHostState: SnackbarHostState,
        viewModel: TrashMyViewModel = hiltViewModel(),
        gridState: LazyGridState = rememberLazyGridState(),
        editViewModel: TrashEditViewModel = hiltViewModel(),
    ) {
        val pagingItems = viewModel.trashPagerItems.collectAsLazyPagingItems()

        UpdateTopBarCheckedState(pagingItems)
        UpdateItemsCheckedState()

        // isLoaded is true for both NotLoading and Error. Because the effect below is keyed on it,
        // the list observer starts only once a refresh settles and is cancelled when the next
        // refresh begins.
        val isLoaded = pagingItems.loadState.refresh != LoadState.Loading
        LaunchedEffect(isLoaded) {
            if (isLoaded) {
                InitTrashListObserver(pagingItems, viewModel)(this)
            }
        }

        // derivedStateOf makes readers recompose only when the boolean flips, not on every
        // load-state change. The unkeyed remember keeps the pagingItems captured in the first
        // composition.
        val isRefreshing by remember { derivedStateOf { pagingItems.loadState.refresh == LoadState.Loading } }

        // A pull calls refresh() on the paging items. weight(1f) gives the list the column height
        // left over after the edit bottom bar.
        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = { pagingItems.refresh() },
            modifier = Modifier.weight(1f),
        ) {
            val state = viewModel.collectAsState().value
            // LIST picks TrashList and any other view type picks the grid. The two signatures
            // order viewModel and editViewModel differently, so the positional arguments are
            // swapped to match each one.
            if (state.viewType == ViewType.LIST) {
                TrashList(snackbarHostState, pagingItems, Modifier.fillMaxSize(), gridState, viewModel, editViewModel)
            } else {
                TrashGridList(snackbarHostState, pagingItems, Modifier.fillMaxSize(), gridState, editViewModel, viewModel)
            }
        }
    }

    @Composable
    private fun TrashGridList(
        snackbarHostState: SnackbarHostState,
        pagingItems: LazyPagingItems<TrashFile>,
        modifier: Modifier,
        gridState: LazyGridState = rememberLazyGridState(),
        editViewModel: TrashEditViewModel = hiltViewModel(),
        viewModel: TrashMyViewModel = hiltViewModel(),
    ) {
        val coroutineScope = rememberCoroutineScope()

        // Adaptive columns fit as many cells of at least 100dp as the width allows. For example, a
        // 360dp screen leaves 324dp after 18dp padding on each side, and (324 + 7) / (100 + 7)
        // gives 3 columns.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(100.dp),
            modifier = modifier.padding(horizontal = 18.dp),
            state = gridState,
            verticalArrangement = Arrangement.spacedBy(15.dp),
            horizontalArrangement = Arrangement.spacedBy(7.dp),
        ) {
            addHeaderItem { HeaderView() }
            // Keys come from trashFileId, so cells keep their identity as pages load. Indexes
            // whose item is not loaded yet return null and draw nothing.
            items(
                count = pagingItems.itemCount,
                key = pagingItems.itemKey { it.trashFileId },
                contentType = { 1 },
            ) { index ->
                pagingItems[index]?.let { file ->
                    val state = viewModel.collectAsState().value
                    // Both the "more" category and the selection-log category come from the
                    // current view type.
                    TrashGridItem(
                        file = file,
                        viewModel = viewModel,
                        editViewModel = editViewModel,
                        snackbarHostState = snackbarHostState,
                        coroutineScope = coroutineScope,
                        moreCategory = getListMoreOrThumbMoreCategory(state),
                        onFileSelected = { logFileSelection(file, getViewTypeCategory(state)) },
                    )
                }
            }
        }
    }

    @Composable
    private fun TrashList(
        snackbarHostState: SnackbarHostState,
        pagingItems: LazyPagingItems<TrashFile>,
        modifier: Modifier,
        gridState: LazyGridState = rememberLazyGridState(),
        viewModel: TrashMyViewModel = hiltViewModel(),
        editViewModel: TrashEditViewModel = hiltViewModel(),
    ) {
        val coroutineScope = rememberCoroutineScope()

        // With 300dp minimum cells a 360dp phone gets one column and a 600dp screen two. The 82dp
        // bottom padding keeps the last row clear of content drawn beneath it.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(300.dp),
            modifier = modifier,
            state = gridState,
            contentPadding = PaddingValues(bottom = 82.dp),
        ) {
            addHeaderItem { HeaderView() }
            items(
                count = pagingItems.itemCount,
                key = pagingItems.itemKey { it.trashFileId },
                contentType = { 1 },
            ) { index ->
                pagingItems[index]?.let { file ->
                    val state = viewModel.collectAsState().value
                    TrashListItem(
                        file = file,
                        viewModel = viewModel,
                        editViewModel = editViewModel,
                        snackbarHostState = snackbarHostState,
                        coroutineScope = coroutineScope,
                        moreCategory = getListMoreOrThumbMoreCategory(state),
                        onFileSelected = { logFileSelection(file, getViewTypeCategory(state)) },
                    )
                }
            }
        }
    }

    @Composable
    private fun UpdateItemsCheckedState(
        viewModel: TrashMyViewModel = hiltViewModel(),
        viTrashscreen: TrashEditViewModel = hiltViewModel(),
    ) {
        val pagingItems = viewModel.trashPagerItems.collectAsLazyPagingItems()

        // The UN_CHECKED default means that before any value is set this branch clears the
        // selection. ALL_CHECKED checks only the items already present in the loaded snapshot.
        when (viTrashscreen.checkedState.observeAsState(CheckedState.UN_CHECKED).value) {
            CheckedState.ALL_CHECKED -> viewModel.setAllChecked(pagingItems.itemSnapshotList.items)
            CheckedState.UN_CHECKED -> viewModel.setAllUnChecked()
            CheckedState.PARTLY_CHECKED -> {}
            null -> {}
        }

        // With the default of false, the selection is cleared on every recomposition until edit
        // mode is turned on.
        val isEditMode by viTrashscreen.isEditMode.observeAsState(false)
        // Leaving edit mode drops any selection
        if (!isEditMode) {
            viewModel.setAllUnChecked()
        }
    }

    @Composable
    private fun UpdateTopBarCheckedState(
        pagingItems: LazyPagingItems<TrashFile>,
        viewModel: TrashMyViewModel = hiltViewModel(),
        viewScreen: TrashEditViewModel = hiltViewModel(),
    ) {
        // For example, with 20 items loaded: 0 checked gives UN_CHECKED, 5 checked gives
        // PARTLY_CHECKED and 20 checked gives ALL_CHECKED. The result is written into the edit
        // view model, which UpdateItemsCheckedState reads back.
        val types = viewModel.collectAsState().value.checkedItems
        viewScreen.checkedState.value = when {
            // Emptiness is tested before the count match, so a list with zero items and nothing
            // checked reports UN_CHECKED. Only counts are compared, and itemCount covers loaded
            // items only.
            types.isEmpty() -> CheckedState.UN_CHECKED
            pagingItems.itemCount == types.size -> CheckedState.ALL_CHECKED
            else -> CheckedState.PARTLY_CHECKED
        }
    }

    @Composable
    private fun HeaderView(
        modifier: Modifier = Modifier,
        viewModel: TrashMyViewModel = hiltViewModel(),
        editViewModel: TrashEditViewModel = hiltViewModel(),
    ) {
        // The sort selector is weighted to take the remaining width, so the view-type icon sits at
        // the end of the row.
        Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
            val isEditMode by editViewModel.isEditMode.observeAsState(false)
            val state = viewModel.collectAsState().value

            // A sort change is first logged with the current view-type category and then applied
            // through setSort.
            SortSelector(
                TrashTab.MyTab,
                state.sort,
                Modifier
                    .height(44.dp)
                    .background(MaterialTheme.colorScheme.background)
                    .weight(1f),
                isEditMode,
            ) { sort ->
                LogHolder.track(getScreenTag(), getViewTypeCategory(state), "sort")
                viewModel.setSort(sort)
            }

            // The icon shows the mode a tap switches to: the grid icon while in LIST, the list
            // icon otherwise. A tap logs "viewtype_thumb" in both directions and then toggles
            // between LIST and GRID.
            Icon(
                painter = if (state.viewType == ViewType.LIST) {
                    painterResource(id = R.drawable.round_grid_view_20)
                } else {
                    painterResource(id = R.drawable.round_list_view_20)
                },
                contentDescription = "",
                modifier = Modifier.noRippleClickable {
                    LogHolder.track(getScreenTag(), getViewTypeCategory(state), "viewtype_thumb")
                    viewModel.setViewType(
                        if (state.viewType == ViewType.LIST) ViewType.GRID else ViewType.LIST,
                    )
                },
            )
        }
    }

    @Composable
    override fun Content(isEditMode: Boolean, snackbarHostState: SnackbarHostState) {
        // The back handler and side-effect collectors are set up before the list, and they share
        // view models resolved by hiltViewModel in this same scope.
        InitBackHandler()
        InitSideEffect()
        // The Box stacks TrashBoxOverlay over the column that holds the list and the edit bottom
        // bar. The footer is placed outside the Box.
        Box {
            Column {
                InitTrashListView(isEditMode, snackbarHostState)
                InitEditBottom(snackbarHostState)
            }
            TrashBoxOverlay()
        }
        TrashContentFooter()
    }

    /**
     * This tag is the first argument of every analytics event sent from this screen.
     */
    private fun getScreenTag() = "List_trash_my"

    /**
     * Returns "list_more" for LIST and "thumb_more" for any other view type.
     */
    @Composable
    private fun getListMoreOrThumbMoreCategory(state: TrashMyTabState): String =
        if (state.viewType == ViewType.LIST) "list_more" else "thumb_more"

    private fun getViewTypeCategory(state: TrashMyTabState) =
        if (state.viewType == ViewType.LIST) "list" else "thumb"

    private fun logFileSelection(
        file: TrashFile,
        category: String,
    ) {
        // Only an exact, case-sensitive "FOLDER" match logs "select_folder" and shows the
        // trash_cant_select_file toast. Every other type only logs "select_file".
        if (file.fileType == "FOLDER") {
            LogHolder.track(getScreenTag(), category, "select_folder")
            ToastHelper.showResource(R.string.trash_cant_select_file)
        } else {
            LogHolder.track(getScreenTag(), category, "select_file")
        }
    }
}
