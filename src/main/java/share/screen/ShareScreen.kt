package share.screen

import app.bottomtab.TabScreenSelectionTask
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ListItem
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import app.bottomtab.MoreBottomSheet
import app.compose.CollectionStatus
import app.drive.filelist.FileListAction
import app.drive.filelist.MoreSelectableTrailingContent
import app.drive.filelist.FilesRoute
import app.drive.filelist.SelectionEvent
import app.drive.filelist.SelectionViewModel
import app.drive.list.FileTreeInfo
import app.drive.list.ListData
import app.drive.share.ShareEvent
import app.drive.share.ShareRoute
import app.drive.share.ShareScreenViewModel
import com.rennedex.works.drive.R
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import filelist.FilesNavHost
import filelist.FilesScaffold
import kotlinx.coroutines.launch
import org.orbitmvi.orbit.compose.collectAsState
import upload.showNewUploadFloatingButton

/**
 * The Share tab: at its root the share drives and then the folders shared with the user
 * (ShareRootViewModel's pagers, synced from the server); each opens its root folder as a file
 * list (ShareScreenViewModel follows the folder shown). [fileTarget] opens that folder directly.
 */
@Composable
fun ShareScreen(
    fileTarget: FileTreeInfo?,
    isRootScreen: Boolean,
    navController: NavHostController = rememberNavController(),
    viewModel: ShareScreenViewModel = hiltViewModel(),
    rootViewModel: ShareRootViewModel = hiltViewModel(),
    selectionViewModel: SelectionViewModel = hiltViewModel(
        viewModelStoreOwner = LocalContext.current as AppCompatActivity
    ),
) {
    val state by viewModel.collectAsState()
    val selectionState by selectionViewModel.collectAsState()
    val navEntryState = navController.currentBackStackEntryAsState()
    val entry by navEntryState
    val inFolder = entry?.destination?.route == FilesRoute.Files.route
    val snackbarHostState = remember { SnackbarHostState() }

    // The folder shown is the view model's folder; the root is "share_root".
    val fileId = if (inFolder) entry?.arguments?.getString(FilesRoute.FILE_ID) else "share_root"
    LaunchedEffect(fileId) {
        val location = entry?.arguments?.getInt(FilesRoute.RESOURCE_LOCATION, -1) ?: -1
        if (fileId != null) viewModel.onAction(ShareEvent.OnFolderChanged(location, fileId))
    }

    // Back on screen, a folder whose share drive or shared folder is gone is left for the one before.
    LifecycleResumeEffect(Unit) {
        val job = lifecycleScope.launch { shareRootRefreshJob(navEntryState, viewModel, navController) }
        onPauseOrDispose { job.cancel() }
    }

    FilesScaffold(
        title = if (inFolder) state.folderName.orEmpty() else stringResource(R.string.maintab_tabtab_shared),
        toolbarMenuActions = if (inFolder) listOf(ToolbarMenuType.CHECK) else emptyList(),
        isSelectionMode = selectionState.isSelectionMode,
        isReadOnly = true,
        showBackNav = !isRootScreen || navController.previousBackStackEntry != null,
        isAllSelected = selectionState.isAllSelected,
        isEmpty = state.isEmpty,
        sortOrder = if (inFolder) state.order else null,
        orderOptions = state.availableOrderList,
        viewType = state.viewType,
        snackbarHostState = snackbarHostState,
        onAction = { action ->
            when (action) {
                is FileListAction.FilterChanged -> viewModel.onAction(ShareEvent.FilterChanged(action.filter))
                is FileListAction.OrderChanged -> viewModel.onAction(ShareEvent.OrderChanged(action.order))
                is FileListAction.ViewTypeChange -> viewModel.onAction(ShareEvent.ViewTypeChange(action.viewType))
                FileListAction.MoveToParent -> navController.popBackStack()
                is FileListAction.MoveToAncestor -> {
                    val folder = action.fileTreeListData
                    navController.navigate(FilesRoute.Files.buildPath(folder.resourceLocation, folder.id))
                    viewModel.onAction(ShareEvent.OnPathSelected)
                }
                FileListAction.OnSelectionModeCloseClick -> {
                    selectionViewModel.onAction(SelectionEvent.SelectionModeChange(false))
                    viewModel.onAction(ShareEvent.OnSelectionModeCloseClick)
                }
                FileListAction.SelectAll -> {
                    selectionViewModel.onAction(SelectionEvent.OnSelectAll)
                    viewModel.onAction(ShareEvent.OnSelectAllClick)
                }
                FileListAction.UnselectAll -> {
                    selectionViewModel.onAction(SelectionEvent.OnUnselectAll)
                    viewModel.onAction(ShareEvent.OnSelectNoneClick)
                }
                is FileListAction.ToolbarMenuClicked -> {
                    viewModel.onAction(ShareEvent.OnToolbarMenuClicked(action.toolbarMenuType))
                    if (action.toolbarMenuType == ToolbarMenuType.CHECK) {
                        selectionViewModel.onAction(SelectionEvent.SelectionModeChange(true))
                    }
                }
                FileListAction.OnFabClicked -> viewModel.onAction(ShareEvent.OnFabClicked)
                FileListAction.OnOrderOpened -> viewModel.onAction(ShareEvent.OnOrderOpened)
                FileListAction.OnPathOpened -> viewModel.onAction(ShareEvent.OnPathOpened)
            }
        },
        floatingActionButton = {
            showNewUploadFloatingButton(inFolder, fileId ?: "share_root", fileListListener = {}, onUploadFinish = {
                viewModel.onAction(ShareEvent.OnFabClicked)
            })
        },
    ) {
        FilesNavHost("Tab_syvato", navController, fileTarget, selectionViewModel, ShareRoute.ShareRoot.route) {
            ShareRootList(rootViewModel) { root ->
                navController.navigate(FilesRoute.Files.buildPath(root.resourceLocation ?: -1, root.fileId))
            }
        }
    }
    // The selection sheets and the more sheet's menus (MoreSideEffect), as the My tab hosts them.
    TabScreenSelectionTask(snackbarHostState = snackbarHostState, screen = "Tab_syvato")
    SnackbarHost(snackbarHostState)
}

/**
 * The share drives, then the shared folders; a tap opens the item's root folder, its more button the
 * more sheet on the root (a share drive's manage entry, for its managers).
 */
@Composable
private fun ShareRootList(viewModel: ShareRootViewModel, onRootClick: (FileTreeInfo) -> Unit) {
    val syvaTos = viewModel.syvaToPagingData.collectAsLazyPagingItems()
    val sharedFolders = viewModel.sharedFolderPagingData.collectAsLazyPagingItems()
    var moreItem by remember { mutableStateOf<ListData?>(null) }
    moreItem?.let { item ->
        MoreBottomSheet(
            files = listOf(item),
            collectionStatus = CollectionStatus(),
            onDismissRequest = { moreItem = null },
            screen = "Tab_syvato",
            viewModel = hiltViewModel(viewModelStoreOwner = LocalContext.current as AppCompatActivity),
        )
    }
    val row: @Composable (ListData) -> Unit = { item ->
        ListItem(
            modifier = Modifier.clickable {
                onRootClick(FileTreeInfo(item.id, null, item.resourceLocation, item.driveType))
            },
            headlineContent = { Text(item.fileName, maxLines = 1) },
            supportingContent = { Text(item.getInfoForShareRoot(), maxLines = 1) },
            trailingContent = {
                MoreSelectableTrailingContent(isSelectable = false, isSelected = false, enabled = true) { moreItem = item }
            },
        )
    }
    LazyColumn {
        rootItems(syvaTos, row)
        rootItems(sharedFolders, row)
    }
}

private fun androidx.compose.foundation.lazy.LazyListScope.rootItems(
    items: LazyPagingItems<ListData>,
    row: @Composable (ListData) -> Unit,
) {
    items(items.itemCount) { index -> items[index]?.let { row(it) } }
}
