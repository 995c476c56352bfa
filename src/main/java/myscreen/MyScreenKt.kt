package myscreen

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import bottomtab.TabScreenSelection
import com.rennedex.works.drive.R
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import com.rennedex.works.drive.ui.search.SearchActivity
import app.drive.filelist.FileListAction
import filelist.FilesNavHost
import app.drive.filelist.FilesRoute
import filelist.FilesScaffold
import app.drive.filelist.SelectionEvent
import app.drive.filelist.SelectionViewModel
import app.drive.list.FileTreeInfo
import navigation.navigateTo
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import snackbar.ScreenSnackbarHost
import app.ui.common.ToastHelper

/**
 * The default selectionViewModel is scoped to the hosting activity, so its selection state is
 * shared by every screen of that activity. The hard cast throws if LocalContext is not an
 * AppCompatActivity.
 */
@Composable
fun MyScreen(
    fileInfo: FileTreeInfo? = null,
    title: String? = null,
    isSelectionMode: Boolean = false,
    isReadOnly: Boolean = false,
    onSelectAllChanged: (Boolean) -> Unit = {},
    sheetState: SnackbarHostState = remember { SnackbarHostState() },
    navController: NavController = rememberNavController(),
    viewModel: MyScreenViewModel = hiltViewModel(),
    selectionViewModel: SelectionViewModel = hiltViewModel(
        viewModelStoreOwner = LocalContext.current as AppCompatActivity
    )
) {
    // onScreenLeave runs on every resume, including a return from SearchActivity, and nothing runs
    // on pause or dispose.
    LifecycleResumeEffect(Unit) {
        viewModel.onScreenLeave()

        onPauseOrDispose { }
    }

    val context = LocalContext.current
    var showBottomSheet by remember { mutableStateOf(value = false) }

    viewModel.collectSideEffect {
        onSideEffect(context, it)
    }

    val state by viewModel.collectAsState()
    // The initialState values are shown until each flow first emits.
    val resourceLocation by viewModel.resourceLocation.collectAsState(
        initial = MyScreenViewModel.initialState.resourceLocation
    )
    val folderTitle by viewModel.folderTitle.collectAsState(
        initial = MyScreenViewModel.initialState.folderTitle
    )
    val selectionState by selectionViewModel.collectAsState()
    val currentBackStackEntry by navController.currentBackStackEntryAsState()

    val fileId = currentBackStackEntry?.arguments?.getString("fileId", "root")

    // Loads the folder of the current destination whenever its fileId changes
    LaunchedEffect(fileId) {
        val currentFileId = currentBackStackEntry?.arguments?.getString("fileId", "root")
        val location = currentBackStackEntry?.arguments?.getInt("resourceLocation", -1)
        // Both values are null only while there is no back-stack entry. A missing resourceLocation
        // still loads with -1.
        if (currentFileId != null && location != null) {
            viewModel.trySend(MyScreenEvent.LoadFolder(location, currentFileId))
        }
    }

    // True while the destination shows the folder passed in as fileInfo
    val isStartFolder = if (isReadOnly) {
        // A read-only screen never counts as the start folder, so back always goes through the
        // navigation branch.
        remember { false }
    } else {
        // The derived value recomputes when the back-stack entry changes, because
        // currentBackStackEntry is read through a State delegate. fileInfo is captured from the
        // first composition.
        remember {
            derivedStateOf {
                val currentFileId = currentBackStackEntry?.arguments?.getString("fileId", "root")
                fileInfo != null && currentFileId == fileInfo.fileId
            }
        }.value
    }

    // Title priority is the selected count, then the state title, then the title parameter, then
    // the fallback string.
    val screenTitle = if (selectionState.isSelectionMode) {
        stringResource(2132018228, selectionState.selectedCount)
    } else if (!state.title.isNullOrEmpty()) {
        state.title!!
    } else {
        title ?: stringResource(2132018552)
    }

    // This reads the isSelectionMode parameter, not selectionState, so SEARCH is hidden only when
    // the caller starts in selection mode.
    val toolbarMenuActions = if (isSelectionMode.not()) {
        listOf(ToolbarMenuType.CHECK, ToolbarMenuType.SEARCH, ToolbarMenuType.MORE)
    } else {
        listOf(ToolbarMenuType.CHECK, ToolbarMenuType.MORE)
    }

    var isMenuOpen by remember { mutableStateOf(value = false) }

    FilesScaffold(
        screenTitle,
        toolbarMenuActions,
        selectionState.isSelectionMode,
        isReadOnly,
        state.isLoading,
        isStartFolder,
        isSelectionMode,
        selectionState.isAllSelected,
        state.isEmpty,
        state.isRefreshing,
        sortOrder = state.sortOrder,
        files = viewModel.files,
        header = null,
        viewType = state.viewType,
        snackbarHostState = sheetState,
        folderTitle = folderTitle,
        onSheetOpen = {
            showBottomSheet = true
        },
        onAction = { action ->
            when (action) {
                FileListAction.Refresh -> viewModel.trySend(MyScreenEvent.Refresh)
                FileListAction.LoadMore -> viewModel.trySend(MyScreenEvent.LoadMore)
                is FileListAction.SortChange -> {
                    viewModel.trySend(MyScreenEvent.SortOrderChange(sortOrder = action.sortOrder))
                }
                is FileListAction.FileClick -> {}
                is FileListAction.ViewTypeChange -> {
                    viewModel.trySend(MyScreenEvent.ViewTypeChange(action.viewType))
                }
                is FileListAction.SelectionClose -> {
                    selectionViewModel.onEvent(SelectionEvent.SelectionModeChange(false))
                    viewModel.trySend(MyScreenEvent.SelectionClosed)
                }
                FileListAction.BackClick -> {
                    // At the start folder the back stack is left untouched, and only the caller is
                    // notified.
                    if (isStartFolder) {
                        onSelectAllChanged(false)
                    } else {
                        // Unlike fileId above, there is no "root" default here, so a missing
                        // argument gives null.
                        val currentFileId = navController.currentBackStackEntry?.arguments?.getString("fileId")
                        // If the state's folder is already the destination, pop. Otherwise
                        // navigate to the state's folder, using -1 when resourceLocation is
                        // unknown.
                        if (currentFileId == state.folderId) {
                            navController.popBackStack()
                        } else {
                            // Go to the state's folder, or simply back when there is none
                            val folderId = state.folderId
                            if (folderId != null) {
                                navController.navigateTo(
                                    FilesRoute.FilesDestination.createRoute(resourceLocation ?: -1, folderId)
                                )
                            } else {
                                navController.popBackStack()
                            }
                        }
                    }
                }
                is FileListAction.FolderClick -> {
                    // Navigation changes fileId, and the LaunchedEffect keyed on it sends
                    // LoadFolder. Opening a folder with the same fileId loads nothing.
                    navController.navigateTo(
                        FilesRoute.FilesDestination.createRoute(action.folder.resourceLocation, action.folder.fileId)
                    )
                    viewModel.trySend(MyScreenEvent.FolderOpened)
                }
                FileListAction.SelectAllClick -> {
                    // The selection view model is updated before the screen view model is told
                    // that the selection changed.
                    selectionViewModel.onEvent(SelectionEvent.SelectAll)
                    viewModel.trySend(MyScreenEvent.SelectionChanged)
                }
                FileListAction.DeselectAllClick -> {
                    selectionViewModel.onEvent(SelectionEvent.DeselectAll)
                    viewModel.trySend(MyScreenEvent.SelectionChanged)
                }
                is FileListAction.ToolbarMenuClick -> {
                    // ToolbarMenuClick is sent for every menu type. SEARCH also sends SearchClick
                    // after it.
                    viewModel.trySend(MyScreenEvent.ToolbarMenuClick(action.menuType))
                    when (action.menuType) {
                        ToolbarMenuType.CHECK -> {
                            selectionViewModel.onEvent(SelectionEvent.SelectionModeChange(true))
                        }
                        ToolbarMenuType.SEARCH -> {
                            viewModel.trySend(MyScreenEvent.SearchClick)
                        }
                        ToolbarMenuType.MORE -> {
                            isMenuOpen = true
                        }
                        else -> {}
                    }
                }
                FileListAction.StorageClick -> viewModel.trySend(MyScreenEvent.StorageClick)
            }
        }
    ) {
        FilesNavHost(
            true,
            navController,
            sheetState,
            fileInfo,
            showBottomSheet,
            { showBottomSheet = false },
            onSelectAllChanged
        )
    }

    TabScreenSelection(
        isVisible = isMenuOpen,
        resourceLocation = resourceLocation,
        fileTitle = folderTitle,
        screenId = "Tab_mydrive",
        onDismiss = {
            isMenuOpen = false
        },
        onNavigateUp = {
            navController.popBackStack()
        },
        sheetState = sheetState
    )

    ScreenSnackbarHost(sheetState, screenId = "Tab_mydrive")
}

private fun onSideEffect(context: Context, sideEffect: MyScreenError) {
    performSideEffect(context, sideEffect)
}

private fun performSideEffect(context: Context, sideEffect: MyScreenError) {
    // The when covers each MyScreenError case. SearchActivity is started with the composition's
    // context.
    when (sideEffect) {
        MyScreenError.StartSearchState -> {
            val intent = SearchActivity.create(context)
            context.startActivity(intent)
        }

        MyScreenError.NoFolderInfoError -> {
            ToastHelper.showResource(R.string.is_offline_error_msg)
        }
    }
}
