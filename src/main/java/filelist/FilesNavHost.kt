/*
 * Hosts a drive's folder navigation in Compose and draws each folder's contents. FilesNavHost
 * picks the start route and registers one parameterised destination shared by every folder, plus
 * an optional root screen. FolderFiles connects a folder's FilesViewModel paging data to a list or
 * grid and sends taps, long presses and more-button taps to that view model, the
 * SelectionViewModel, navigation or the viewer. The SelectionViewModel is passed in, not obtained
 * per destination, so every folder shares one selection state and each folder reports itself to
 * it.
 */
package filelist

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.LocalContext
import app.bottomtab.MoreBottomSheet
import app.compose.CollectionStatus
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.paging.compose.collectAsLazyPagingItems
import app.drive.filelist.BottomBarEvent
import app.drive.filelist.FileGrid
import app.drive.filelist.FileList
import app.drive.filelist.FileListEvent
import app.drive.filelist.FilesRoute
import app.drive.filelist.FilesViewModel
import app.drive.filelist.SelectionEvent
import app.drive.filelist.SelectionViewModel
import app.drive.list.FileTreeInfo
import app.drive.list.ListData
import com.rennedex.works.drive.data.model.list.ViewType
import com.rennedex.works.drive.ui.file.list.TrailingType
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import app.drive.filelist.ListEvent
import com.rennedex.works.drive.ui.viewer.ViewerActivity
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect

/**
 * The folders of a drive as navigation destinations (FilesRoute.Files, "files/{resourceLocation}/{fileId}"):
 * each destination lists its folder through its own FilesViewModel, whose SavedStateHandle holds
 * the two arguments. The start is [fileInfo], else [root] (at [rootRoute]) when given, else the
 * user's root folder.
 * A folder tap opens the folder's destination, a file tap the viewer over the folder's files; in
 * selection mode a tap selects or unselects.
 */
@Composable
fun FilesNavHost(
    screen: String,
    navController: NavHostController,
    fileInfo: FileTreeInfo?,
    selectionViewModel: SelectionViewModel,
    rootRoute: String = ROOT,
    root: (@Composable () -> Unit)? = null,
) {
    // The order matters: a given fileInfo wins even when root is also given, and a null
    // resourceLocation becomes -1. For example, fileInfo(resourceLocation = null, fileId = "x")
    // starts at buildPath(-1, "x").
    val start = when {
        fileInfo != null -> FilesRoute.Files.buildPath(fileInfo.resourceLocation ?: -1, fileInfo.fileId)
        root != null -> rootRoute
        else -> FilesRoute.Files.buildPath(-1, "root")
    }
    // The start route must be registered in this graph. rootRoute is registered only when root is
    // non-null, which is the only case in which start picks it.
    NavHost(navController = navController, startDestination = start) {
        if (root != null) composable(rootRoute) { root() }
        filesDestination(screen, navController, selectionViewModel)
    }
}

/**
 * Default route of the optional root screen.
 */
private const val ROOT = "files_root"

/**
 * Registers one destination for all folders. The typed arguments make navigation parse
 * resourceLocation as an Int and fileId as a String from the path.
 */
private fun NavGraphBuilder.filesDestination(
    screen: String,
    navController: NavHostController,
    selectionViewModel: SelectionViewModel,
) {
    composable(
        route = FilesRoute.Files.route,
        arguments = listOf(
            navArgument(FilesRoute.RESOURCE_LOCATION) { type = NavType.IntType },
            navArgument(FilesRoute.FILE_ID) { type = NavType.StringType },
        ),
    ) {
        // navigate pushes the subfolder onto the back stack, so Back returns to the parent folder.
        FolderFiles(
            screen = screen,
            selectionViewModel = selectionViewModel,
            onFolderClick = { folder ->
                navController.navigate(FilesRoute.Files.buildPath(folder.resourceLocation ?: -1, folder.fileId))
            },
        )
    }
}

/** One folder's list (FileList), or grid (FileGrid) when the saved view type is GRID. */
@Composable
fun FolderFiles(
    screen: String,
    selectionViewModel: SelectionViewModel,
    onFolderClick: (FileTreeInfo) -> Unit,
    viewModel: FilesViewModel = hiltViewModel(),
) {
    val state by viewModel.collectAsState()
    val selection by selectionViewModel.collectAsState()
    // Starts as an empty set until the flow emits, so nothing shows as selected on the first
    // frame.
    val selectedIds by selectionViewModel.selectedIdsFlow.collectAsState(initial = emptySet())
    val items = viewModel.listPagingData.collectAsLazyPagingItems()
    val context = LocalContext.current
    // Only StartViewer effects are handled here. They open the viewer with the current folder as
    // parent.
    viewModel.collectSideEffect {
        if (it is ListEvent.StartViewer) {
            context.startActivity(ViewerActivity.createIntentForParent(context, parentId = it.parentFileId, fileId = it.fileId))
        }
    }

    // Keyed on state.fileId, so it runs again whenever the view model reports a different folder.
    LaunchedEffect(state.fileId) {
        selectionViewModel.onAction(SelectionEvent.OnFolderChanged(state.fileId))
    }
    // Select all asks the list for what it holds.
    LaunchedEffect(Unit) {
        // itemSnapshotList.items holds only the items loaded so far, so select-all covers what has
        // been paged in, not the whole folder.
        selectionViewModel.sharedSideEffect.collect {
            if (it is BottomBarEvent.SelectAll) {
                selectionViewModel.onAction(SelectionEvent.SelectAll(items.itemSnapshotList.items))
            }
        }
    }

    // Each tap is first reported through OnItemClick, then takes one branch: toggle in selection
    // mode, open a folder, or open a file.
    val onClick: (ListData) -> Unit = { item ->
        viewModel.handleAction(FileListEvent.OnItemClick(screen, selection.isSelectionMode, item.fileType))
        if (selection.isSelectionMode) {
            // Passes the opposite of the current selected state, so a tap on a selected item
            // unselects it.
            selectionViewModel.onAction(SelectionEvent.SelectChange(item, !selectedIds.contains(item.id)))
        } else if (item.isFolder()) {
            // The current folder's id becomes the new FileTreeInfo's parent.
            onFolderClick(FileTreeInfo(item.id, state.fileId, item.resourceLocation, item.driveType))
        } else {
            viewModel.handleAction(FileListEvent.StartViewer(item.id))
        }
    }
    // A long press starts selection mode with the pressed item selected.
    val onLongClick: (ListData) -> Unit = { item ->
        if (!selection.isSelectionMode) {
            // Selection mode is turned on before the select. Since the mode was off, the item is
            // expected to be unselected, so the toggle selects it.
            selectionViewModel.onAction(SelectionEvent.SelectionModeChange(true))
            selectionViewModel.onAction(SelectionEvent.SelectChange(item, !selectedIds.contains(item.id)))
        }
        viewModel.handleAction(FileListEvent.OnItemLongClick(screen))
    }
    // An item's more button opens the more sheet on it; the tab's MoreSideEffect carries out its menus.
    var moreItem by remember { mutableStateOf<ListData?>(null) }
    // Setting moreItem triggers a recomposition that shows the sheet.
    val onMoreClick: (ListData) -> Unit = { item ->
        viewModel.handleAction(FileListEvent.OnItemMoreClick(screen))
        moreItem = item
    }
    // The sheet stays while moreItem is non-null and dismissal clears it. Its view model is scoped
    // to the activity, and the cast throws if the context is not a ComponentActivity.
    moreItem?.let { item ->
        MoreBottomSheet(
            files = listOf(item),
            collectionStatus = CollectionStatus(),
            onDismissRequest = { moreItem = null },
            screen = screen,
            viewModel = hiltViewModel(viewModelStoreOwner = LocalContext.current as ComponentActivity),
        )
    }
    // Selection mode shows checkboxes on each item, and normal mode shows the more button.
    val trailingType = if (selection.isSelectionMode) TrailingType.CHECKABLE else TrailingType.MORE
    // Any view type other than GRID falls back to the list.
    if (state.viewType == ViewType.GRID) {
        FileGrid(
            items = items,
            selectableIds = selectedIds,
            trailingType = trailingType,
            onItemClick = onClick,
            onItemLongClick = onLongClick,
            onMoreMenuClick = onMoreClick,
        )
    } else {
        // FileList reports ids, so each click is matched to a loaded item. An id that is not
        // loaded is ignored.
        FileList(
            items = items,
            selectedItemIds = selectedIds,
            supportingContent = { item -> Text(item.getInfoByOrder(state.order.orderBy), maxLines = 1) },
            trailingType = trailingType,
            onItemClick = { id -> items.itemSnapshotList.items.firstOrNull { it.id == id }?.let(onClick) },
            onItemLongClick = { id -> items.itemSnapshotList.items.firstOrNull { it.id == id }?.let(onLongClick) },
            onMoreClick = onMoreClick,
            isSelectionMode = selection.isSelectionMode,
        )
    }
}
