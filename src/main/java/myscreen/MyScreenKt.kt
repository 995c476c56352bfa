/*
 * Shows the "Tab_mydrive" file browser: it wires a screen view model, an activity-scoped selection
 * view model and a nested navigation host into one scaffold. The current back stack entry's fileId
 * and resourceLocation arguments drive folder loading, the back-navigation flag and the upload
 * button's target folder. Toolbar and list actions from the scaffold become events for one or both
 * view models, or navigation calls on the shared controller. Side effects from the screen view
 * model come back through collectSideEffect and either start SearchActivity or show a toast.
 */
package myscreen

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.SnackbarHost as ScreenSnackbarHost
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
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app.bottomtab.TabScreenSelectionTask
import app.drive.dropdown.MoreDropdownMenu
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
import app.ui.common.ToastHelper
import upload.showNewUploadFloatingButton

/**
 * The selection view model is keyed to the hosting activity, so LocalContext must be an
 * AppCompatActivity, or the default argument's cast throws. Other screens in the same activity can
 * share that selection state.
 */
@Composable
fun MyScreen(
    fileInfo: FileTreeInfo? = null,
    title: String? = null,
    isSelectionMode: Boolean = false,
    isReadOnly: Boolean = false,
    onSelectAllChanged: (Boolean) -> Unit = {},
    sheetState: SnackbarHostState = remember { SnackbarHostState() },
    navController: NavHostController = rememberNavController(),
    viewModel: MyScreenViewModel = hiltViewModel(),
    selectionViewModel: SelectionViewModel = hiltViewModel(
        viewModelStoreOwner = LocalContext.current as AppCompatActivity
    )
) {
    // onScreenLeave runs when the screen pauses or is disposed, including when SearchActivity
    // opens.
    LifecycleResumeEffect(Unit) {
        onPauseOrDispose { viewModel.onScreenLeave() }
    }

    val context = LocalContext.current
    // The context is captured at composition so that side effects can start an activity or show a
    // toast without holding a reference in the view model.
    viewModel.collectSideEffect {
        onSideEffect(context, it)
    }

    val state by viewModel.collectAsState()
    // Null until the saved folder's location first emits.
    val resourceLocation by viewModel.currentResourceLocation.collectAsState(initial = null)
    val selectionState by selectionViewModel.collectAsState()
    val currentBackStackEntry by navController.currentBackStackEntryAsState()

    // Null when there is no entry or it has no arguments. "root" is returned only when arguments
    // exist but lack the fileId key.
    val fileId = currentBackStackEntry?.arguments?.getString("fileId", "root")

    // Loads the folder of the current destination whenever its fileId changes
    LaunchedEffect(fileId) {
        // The entry is read again inside the effect, so the location matches the entry that
        // produced this fileId. A missing resourceLocation becomes -1.
        val currentFileId = currentBackStackEntry?.arguments?.getString("fileId", "root")
        val location = currentBackStackEntry?.arguments?.getInt("resourceLocation", -1)
        // getInt never returns null, so this check passes whenever the entry has arguments.
        if (currentFileId != null && location != null) {
            viewModel.onAction(MyScreenEvent.OnFolderChanged(location, currentFileId))
        }
    }

    // True while the destination shows the folder passed in as fileInfo
    val isStartFolder = if (isReadOnly) {
        // In read-only mode this is always false. Back navigation then depends only on
        // parentFileId, and MoveToParent never calls onSelectAllChanged.
        remember { false }
    } else {
        remember {
            // derivedStateOf reads the back stack entry state, so it recomputes when the
            // destination changes.
            derivedStateOf {
                val currentFileId = currentBackStackEntry?.arguments?.getString("fileId", "root")
                fileInfo != null && currentFileId == fileInfo.fileId
            }
        }.value
    }

    // Title priority is the selected-count string in selection mode, then a non-empty folder name,
    // then the title argument, and finally a fixed resource string.
    val screenTitle = if (selectionState.isSelectionMode) {
        stringResource(2132018228, selectionState.selectedCount)
    } else if (!state.folderName.isNullOrEmpty()) {
        state.folderName!!
    } else {
        title ?: stringResource(2132018552)
    }

    // This reads selectionState, so SEARCH is hidden whenever selection mode is active.
    val toolbarMenuActions = if (selectionState.isSelectionMode.not()) {
        listOf(ToolbarMenuType.CHECK, ToolbarMenuType.SEARCH, ToolbarMenuType.MORE)
    } else {
        listOf(ToolbarMenuType.CHECK, ToolbarMenuType.MORE)
    }

    // Set by the MORE toolbar item and cleared only by the dropdown's dismiss callback.
    var isMenuOpen by remember { mutableStateOf(value = false) }

    FilesScaffold(
        screenTitle,
        toolbarMenuActions,
        selectionState.isSelectionMode,
        isReadOnly,
        showBackNav = !isStartFolder && state.parentFileId != null,
        isAllSelected = selectionState.isAllSelected,
        isEmpty = state.isEmpty,
        sortOrder = state.order,
        orderOptions = viewModel.orderTypeList,
        viewType = state.viewType,
        snackbarHostState = sheetState,
        onAction = { action ->
            when (action) {
                is FileListAction.FilterChanged -> {}
                is FileListAction.OrderChanged -> {
                    viewModel.onAction(MyScreenEvent.OrderChanged(order = action.order))
                }
                is FileListAction.ViewTypeChange -> {
                    viewModel.onAction(MyScreenEvent.ViewTypeChange(action.viewType))
                }
                // Selection mode is turned off in the shared selection state first, and then the
                // screen view model is notified.
                FileListAction.OnSelectionModeCloseClick -> {
                    selectionViewModel.onAction(SelectionEvent.SelectionModeChange(false))
                    viewModel.onAction(MyScreenEvent.OnSelectionModeCloseClick)
                }
                // Three cases. At the start folder, the callback gets false. If a previous entry
                // exists, the stack is popped. Otherwise the parent folder is navigated to in
                // place of the current one.
                FileListAction.MoveToParent -> {
                    if (isStartFolder) {
                        onSelectAllChanged(false)
                    } else if (navController.previousBackStackEntry != null) {
                        navController.popBackStack()
                    } else {
                        // A folder opened directly has nothing under it: its parent replaces it,
                        // using -1 when resourceLocation is unknown.
                        val folderId = state.parentFileId
                        // With no parentFileId the action does nothing.
                        if (folderId != null) {
                            val current = navController.currentBackStackEntry?.destination?.route
                            // Example: folder "B" opened directly, parentFileId "A" and
                            // resourceLocation 3. The destination built from 3 and "A" is pushed,
                            // and B's route is popped inclusively so back does not return to B.
                            navController.navigate(FilesRoute.Files.buildPath(resourceLocation ?: -1, folderId)) {
                                // If the current route is unknown, no popUpTo is applied and the
                                // parent is simply pushed on top.
                                current?.let { popUpTo(it) { inclusive = true } }
                            }
                        }
                    }
                }
                is FileListAction.MoveToAncestor -> {
                    val folder = action.fileTreeListData
                    // Navigation happens before OnPathSelected is sent. The LaunchedEffect then
                    // loads the ancestor once its fileId reaches the back stack.
                    navController.navigateTo(FilesRoute.Files.buildPath(folder.resourceLocation, folder.id))
                    viewModel.onAction(MyScreenEvent.OnPathSelected)
                }
                FileListAction.SelectAll -> {
                    selectionViewModel.onAction(SelectionEvent.OnSelectAll)
                    viewModel.onAction(MyScreenEvent.OnSelectAllClick)
                }
                FileListAction.UnselectAll -> {
                    selectionViewModel.onAction(SelectionEvent.OnUnselectAll)
                    viewModel.onAction(MyScreenEvent.OnSelectNoneClick)
                }
                is FileListAction.ToolbarMenuClicked -> {
                    // OnToolbarMenuClicked is sent for every menu type. SEARCH also sends
                    // StartSearch after it.
                    viewModel.onAction(MyScreenEvent.OnToolbarMenuClicked(action.toolbarMenuType))
                    when (action.toolbarMenuType) {
                        ToolbarMenuType.CHECK -> {
                            selectionViewModel.onAction(SelectionEvent.SelectionModeChange(true))
                        }
                        ToolbarMenuType.SEARCH -> {
                            viewModel.onAction(MyScreenEvent.StartSearch)
                        }
                        ToolbarMenuType.MORE -> {
                            isMenuOpen = true
                        }
                        else -> {}
                    }
                }
                FileListAction.OnFabClicked -> viewModel.onAction(MyScreenEvent.OnFabClicked)
                FileListAction.OnOrderOpened -> viewModel.onAction(MyScreenEvent.OnOrderOpened)
                FileListAction.OnPathOpened -> viewModel.onAction(MyScreenEvent.OnPathOpened)
            }
        },
        floatingActionButton = {
            showNewUploadFloatingButton(!isReadOnly, fileId ?: "root", fileListListener = {}, onUploadFinish = {
                viewModel.onAction(MyScreenEvent.OnFabClicked)
            })
        },
    ) {
        // The nested host uses the same navController, so its destinations are the back stack
        // entries read above for fileId and resourceLocation.
        FilesNavHost(
            "Tab_mydrive",
            navController,
            fileInfo,
            selectionViewModel,
        )
    }

    // Unlike the MoveToParent action, the menu's moveToParent only pops the back stack and never
    // rebuilds the parent route.
    MoreDropdownMenu(
        showDropdownMenu = isMenuOpen,
        resourceLocation = resourceLocation,
        fileId = fileId ?: "root",
        screen = "Tab_mydrive",
        onDismissRequest = {
            isMenuOpen = false
        },
        moveToParent = {
            navController.popBackStack()
        },
        snackbarHostState = sheetState
    )
    // Shares sheetState with the scaffold and dropdown, so snackbars from any of them appear in
    // the single host below.
    TabScreenSelectionTask(snackbarHostState = sheetState, screen = "Tab_mydrive")

    // Renders snackbars posted to sheetState.
    ScreenSnackbarHost(sheetState)
}

/**
 * Called for each side effect emitted by the screen view model, with the context captured during
 * composition.
 */
private fun onSideEffect(context: Context, sideEffect: MyScreenError) {
    performSideEffect(context, sideEffect)
}

private fun performSideEffect(context: Context, sideEffect: MyScreenError) {
    when (sideEffect) {
        MyScreenError.StartSearchState -> {
            // The intent is started from the composable's context, so the search screen opens on
            // top of the current activity. That pauses this screen and triggers onScreenLeave.
            val intent = SearchActivity.createIntent(context)
            context.startActivity(intent)
        }

        MyScreenError.NoFolderInfoError -> {
            // Shown through ToastHelper, so this branch needs only the resource id and never uses
            // the context.
            ToastHelper.showResource(R.string.is_offline_error_msg)
        }
    }
}
