/*
 * Shows the co-editing drives tab as a scaffold around a file-list navigation host. The host
 * starts at a paged list of drives, and a tap moves it to that drive's folder list. The toolbar
 * menu, filter and selection controls depend on whether the folder destination is on top. Toolbar
 * actions go either to the tab's view model or to a selection view model scoped to the activity.
 * One snackbar host state is shared by the scaffold, the selection task and the host drawn after
 * the scaffold.
 */
package solreza

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ListItem
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import app.bottomtab.MoreBottomSheet
import app.bottomtab.TabScreenSelectionTask
import app.compose.CollectionStatus
import app.drive.filelist.FileListAction
import app.drive.filelist.MoreSelectableTrailingContent
import app.drive.filelist.FilesRoute
import app.drive.filelist.SelectionEvent
import app.drive.filelist.SelectionViewModel
import app.drive.list.FileTreeInfo
import app.drive.list.ListData
import app.drive.share.ShareRoute
import com.rennedex.works.drive.R
import com.rennedex.works.drive.data.model.list.ViewType
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import filelist.FilesNavHost
import filelist.FilesScaffold
import org.orbitmvi.orbit.compose.collectAsState

/**
 * The co-editing drives tab: the user's Solreza drives (SolrezaRootViewModel's pager, synced from
 * the server), each opening its root folder as a file list. [fileTarget] opens that folder
 * directly.
 */
@Composable
internal fun SolrezaScreen(
    fileTarget: FileTreeInfo?,
    isRoot: Boolean,
    navController: NavHostController = rememberNavController(),
    viewModel: SolrezaRootViewModel = hiltViewModel(),
    selectionViewModel: SelectionViewModel = hiltViewModel(
        viewModelStoreOwner = LocalContext.current as AppCompatActivity
    ),
) {
    // The selection view model is taken from the activity's store, so its state is shared with
    // anything else that uses the same owner.
    val selectionState by selectionViewModel.collectAsState()
    val entry by navController.currentBackStackEntryAsState()
    // This is true only while the folder route is on top. Then the check menu is offered and the
    // drives' filter is hidden; at the drive list it is the other way round.
    val inFolder = entry?.destination?.route == FilesRoute.Files.route
    val snackbarHostState = remember { SnackbarHostState() }
    // The drives are collected here, not inside the list, so the selection task's refreshList can
    // reload this same pager.
    val drives = viewModel.solrezaDrivePagingData.collectAsLazyPagingItems()
    val rootState by viewModel.collectAsState()

    FilesScaffold(
        title = stringResource(R.string.maintab_toptab_solreza),
        toolbarMenuActions = if (inFolder) listOf(ToolbarMenuType.CHECK) else emptyList(),
        isSelectionMode = selectionState.isSelectionMode,
        isReadOnly = true,
        showBackNav = !isRoot || navController.previousBackStackEntry != null,
        isAllSelected = selectionState.isAllSelected,
        isEmpty = false,
        sortOrder = null,
        orderOptions = null,
        viewType = ViewType.LIST,
        snackbarHostState = snackbarHostState,
        // The drives' filter (visible ones, or all with the hidden), at the drives' list
        filter = if (inFolder) null else rootState.filter,
        onAction = { action ->
            when (action) {
                is FileListAction.FilterChanged -> viewModel.onAction(SolrezaAction.FilterChanged(action.filter))
                // Pops one destination, for example from a drive's folder back to the drive list.
                FileListAction.MoveToParent -> navController.popBackStack()
                // Closing selection mode here and the check menu item below both go through
                // SelectionModeChange, with false and true respectively.
                FileListAction.OnSelectionModeCloseClick ->
                    selectionViewModel.onAction(SelectionEvent.SelectionModeChange(false))
                FileListAction.SelectAll -> selectionViewModel.onAction(SelectionEvent.OnSelectAll)
                FileListAction.UnselectAll -> selectionViewModel.onAction(SelectionEvent.OnUnselectAll)
                is FileListAction.ToolbarMenuClicked -> if (action.toolbarMenuType == ToolbarMenuType.CHECK) {
                    selectionViewModel.onAction(SelectionEvent.SelectionModeChange(true))
                }
                else -> {}
            }
        },
    ) {
        // The tab's screen key, fileTarget and the SolrezaRoot route are handed to FilesNavHost
        // together with the drive list below.
        FilesNavHost("Tab_solreza", navController, fileTarget, selectionViewModel, ShareRoute.SolrezaRoot.route) {
            // A drive without a resource location navigates with -1 in its place.
            SolrezaDriveList(drives) { drive ->
                navController.navigate(FilesRoute.Files.buildPath(drive.resourceLocation ?: -1, drive.fileId))
            }
        }
    }
    // The more sheet's menus (MoreSideEffect), as the other tabs host them; a drive hidden or shown
    // there leaves or joins the list when it reloads from the server.
    TabScreenSelectionTask(snackbarHostState = snackbarHostState, screen = "Tab_solreza", refreshList = { drives.refresh() })
    // Shows the messages posted to snackbarHostState, including those raised by the selection task
    // above.
    SnackbarHost(snackbarHostState)
}

/**
 * The drives, newest notification first; a tap opens the drive's root folder, its more button the
 * more sheet on the drive (hide or show it, its settings).
 */
@Composable
private fun SolrezaDriveList(drives: LazyPagingItems<ListData>, onDriveClick: (FileTreeInfo) -> Unit) {
    // Holds the drive whose more sheet is open. Null keeps the sheet closed, and dismissing the
    // sheet resets it to null.
    var moreItem by remember { mutableStateOf<ListData?>(null) }
    moreItem?.let { item ->
        MoreBottomSheet(
            files = listOf(item),
            collectionStatus = CollectionStatus(),
            onDismissRequest = { moreItem = null },
            screen = "Tab_solreza",
            viewModel = hiltViewModel(viewModelStoreOwner = LocalContext.current as AppCompatActivity),
        )
    }
    // Items are read by index up to the loaded count. Reading drives[index] is what lets Paging
    // fetch further pages. A null placeholder renders nothing.
    LazyColumn {
        items(drives.itemCount) { index ->
            val drive = drives[index] ?: return@items
            ListItem(
                modifier = Modifier.clickable {
                    // The target is built from the drive's id, resource location and drive type,
                    // with the second field left null.
                    onDriveClick(FileTreeInfo(drive.id, null, drive.resourceLocation, drive.driveType))
                },
                headlineContent = { Text(drive.fileName, maxLines = 1) },
                supportingContent = { SolrezaComposableSingletons.listDataInfoText(drive) },
                trailingContent = {
                    MoreSelectableTrailingContent(isSelectable = false, isSelected = false, enabled = true) { moreItem = drive }
                },
            )
        }
    }
}
