package com.rennedex.works.drive.ui.file.picker

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import button.CancelButton
import button.ConfirmButton
import solreza.SolrezaRootViewModel
import com.rennedex.works.drive.R
import com.rennedex.works.drive.common.net.ApiException
import com.rennedex.works.drive.data.model.list.FolderType
import com.rennedex.works.drive.support.ui.emptypage.EmptyPageType
import com.rennedex.works.drive.ui.file.list.TrailingType
import com.rennedex.works.drive.ui.search.SubFolderActivity
import com.rennedex.works.drive.ui.searchfolder.SearchFolderActivity
import com.rennedex.works.drive.ui.viewer.OfficeViewerActivity
import component.FileItemList
import component.FolderListHeader
import component.MultiPagingFileList
import component.PagingFileList
import component.topBarHeight
import composeext.composableRoute
import composeext.isAllEmpty
import composeext.isRefreshing
import composeext.loadError
import composeext.navigateTo
import composeext.refreshAll
import composeext.refreshError
import dialog.CannotCreateDialog
import dialog.CreateDocxDialog
import dialog.CreateFolderDialog
import dialog.CreatePptxDialog
import dialog.CreateXlsxDialog
import emptypage.EmptyPage
import emptypage.EmptyPageButton
import ext.findActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import location.FileLocation
import location.toLocation
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import pickerlist.FolderListViewModel
import pickerlist.TopRootViewModel
import pickerlist.toFolderItems
import quickaccess.QuickAccessFolders
import share.screen.ShareRootViewModel
import theme.emptyPageButtonStyle
import app.ui.common.ToastHelper
import topbar.DriveTopAppBar
import util.toActivity

/**
 * File Picker Screen
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FilePickerScreen(
    navController: NavHostController = rememberNavController(),
    viewModel: FilePickerViewModel = hiltViewModel()
) {
    val state by viewModel.collectAsState()

    state.alert?.Show()

    // Goes back one entry, or opens the state's folder when the current entry shows another one.
    val onBack: () -> Unit = {
        val backStackFileId = navController.currentBackStackEntry?.arguments?.getString("fileId")
        if (backStackFileId == state.fileId) {
            navController.popBackStack()
        } else if (!state.fileId.isNullOrEmpty()) {
            navController.navigateTo(
                PickerDestination.routeOf(
                    FileLocation(viewModel.currentLocation.resourceLocation, state.fileId ?: "top_root")
                )
            )
        } else {
            navController.popBackStack()
        }
    }

    HandleSideEffect(onBack)

    val backStackEntry by navController.currentBackStackEntryAsState()
    // Runs on every back stack change. It maps the entry on top to a FileLocation so the view
    // model follows the visible folder. Root routes carry no arguments and use resource location
    // -1.
    LaunchedEffect(backStackEntry) {
        val location = when (backStackEntry?.destination?.route) {
            PickerDestination.TopRoot.route -> FileLocation(-1, "top_root")
            PickerDestination.ShareRoot.route -> FileLocation(-1, "share_root")
            PickerDestination.SolrezaRoot.route -> FileLocation(-1, "solreza_root")
            else -> {
                // Folder entries missing an argument fall back to -1 and "top_root", the same
                // defaults as the root case.
                val resourceLocation = backStackEntry?.arguments?.getInt("resourceLocation", -1) ?: -1
                val fileId = backStackEntry?.arguments?.getString("fileId", "top_root") ?: "top_root"
                FileLocation(resourceLocation, fileId)
            }
        }
        viewModel.onEvent(FilePickerEvent.Navigate(location))
    }

    // While disabled, the system back press is not intercepted here and default back handling
    // applies.
    BackHandler(enabled = state.isBackEnabled) { onBack() }

    // The title prefers the state's own title, then the folder type's string resource, and finally
    // an empty string.
    val titleText = if (!state.title.isNullOrEmpty()) {
        state.title
    } else {
        state.folderType.titleRes?.let { stringResource(it) }
    }
    val title = titleText ?: ""

    Scaffold(
        topBar = {
            Column {
                DriveTopAppBar(
                    title = title,
                    titleAlign = TextAlign.Center,
                    navigationIcon = {
                        IconButton(onClick = onBack) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                        }
                    },
                    actions = {
                        IconButton(onClick = { viewModel.onEvent(FilePickerEvent.Cancel) }) {
                            Icon(Icons.Filled.Close, contentDescription = null)
                        }
                    }
                )
                if (state.showSubTopBar) {
                    TopAppBar(
                        title = {},
                        modifier = Modifier.padding(horizontal = 6.dp),
                        navigationIcon = { Text(text = state.title.orEmpty()) },
                        expandedHeight = topBarHeight,
                        windowInsets = WindowInsets(0, 0, 0, 0),
                        colors = TopAppBarDefaults.topAppBarColors(
                            scrolledContainerColor = MaterialTheme.colorScheme.background
                        )
                    )
                }
            }
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .consumeWindowInsets(innerPadding)
                .fillMaxSize()
        ) {
            // The weight lets the list take the remaining height so the action buttons stay pinned
            // at the bottom.
            PickerNav(navController, Modifier.weight(1f))
            ActionButton(
                buttonTitle = state.confirmButtonTitle,
                onCancelClick = {
                    viewModel.onEvent(FilePickerEvent.Cancel)
                    viewModel.logClick("cancel")
                },
                onConfirmClick = {
                    viewModel.onEvent(FilePickerEvent.Confirm)
                    viewModel.logClick("confirm")
                },
                enabled = state.isConfirmEnabled
            )
        }
    }
}

@Composable
private fun HandleSideEffect(
    onBack: () -> Unit,
    viewModel: FilePickerViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // All dialogs share this one text value. It is safe because the if/else chain below shows at
    // most one dialog at a time.
    var dialogValue by remember { mutableStateOf("") }
    var showCreateFolderDialog by remember { mutableStateOf(false) }
    var showCreateDocxDialog by remember { mutableStateOf(false) }
    var showCreateXlsxDialog by remember { mutableStateOf(false) }
    var showCreatePptxDialog by remember { mutableStateOf(false) }
    var showCannotCreateDialog by remember { mutableStateOf(false) }

    viewModel.collectSideEffect { sideEffect ->
        when (sideEffect) {
            is FilePickerSideEffect.Finish -> context.findActivity()?.finish()
            is FilePickerSideEffect.Complete -> when (viewModel.pickerType) {
                // A folder-creation picker does not return a result. It opens the create dialog
                // seeded with the chosen folder's fileId.
                PickerType.CREATE_FOLDER -> {
                    dialogValue = sideEffect.fileInfo.fileId
                    showCreateFolderDialog = true
                }
                // Document pickers ask the view model to create the file in the chosen folder. The
                // answer comes back as DocumentCreationResult.
                PickerType.CREATE_DOCX, PickerType.CREATE_XLSX, PickerType.CREATE_PPTX ->
                    viewModel.createDocument(viewModel.pickerType, sideEffect.fileInfo.fileId)
                else -> context.findActivity()?.let { activity ->
                    val folderName = sideEffect.folderName
                        ?: FolderType.from(sideEffect.fileInfo.fileId).titleRes?.let { activity.getString(it) }
                    // Every other picker type hands the choice back to the caller and closes. If
                    // no folder name was sent, the folder type's title is used, and that may still
                    // be null.
                    activity.setResult(
                        Activity.RESULT_OK,
                        Intent()
                            .putExtra("result_file_info", sideEffect.fileInfo)
                            .putExtra("pickerType", sideEffect.pickerType)
                            .putExtra("extra_file_name", folderName)
                    )
                    activity.finish()
                }
            }
            is FilePickerSideEffect.ShowFailureToast -> ToastHelper.show(2132017711)
            is FilePickerSideEffect.ShowUnavailableToast -> ToastHelper.show(2132018477)
            is FilePickerSideEffect.ShowErrorToast -> ToastHelper.show(2132017339)
            is FilePickerSideEffect.ShowFolderDialog -> {
                dialogValue = sideEffect.text
                showCreateFolderDialog = true
            }
            is FilePickerSideEffect.OpenSearchFolder ->
                context.startActivity(SearchFolderActivity.newIntent(context))
            is FilePickerSideEffect.OpenFolder -> {
                context.startActivity(SubFolderActivity.newIntent(context, sideEffect.folder))
                // The picker is finished so back from the opened folder does not return to it.
                context.toActivity()?.finish()
            }
            is FilePickerSideEffect.OpenDocument -> {
                // The last intent ends up on top. The viewer opens over the folder, and back from
                // the viewer lands in that folder.
                context.startActivities(
                    arrayOf(
                        SubFolderActivity.newIntent(context, sideEffect.folder),
                        OfficeViewerActivity.newIntent(context, sideEffect.file, "v2", true)
                    )
                )
                context.toActivity()?.finish()
            }
            is FilePickerSideEffect.DocumentCreationResult -> {
                // Failure shows the cannot-create dialog. Success seeds the text and opens the
                // dialog for the document type, and other picker types are ignored.
                if (!sideEffect.isSuccess) {
                    showCannotCreateDialog = true
                } else {
                    dialogValue = sideEffect.text
                    when (sideEffect.pickerType) {
                        PickerType.CREATE_DOCX -> showCreateDocxDialog = true
                        PickerType.CREATE_XLSX -> showCreateXlsxDialog = true
                        PickerType.CREATE_PPTX -> showCreatePptxDialog = true
                        else -> Unit
                    }
                }
            }
            is FilePickerSideEffect.NavigateBack -> onBack()
        }
    }

    val onCreateDocument: (String) -> Unit = { name ->
        viewModel.onEvent(FilePickerEvent.CreateDocument(name))
    }

    // Only the first raised flag is shown. Each dialog clears its own flag on dismiss.
    if (showCreateFolderDialog) {
        CreateFolderDialog(
            { showCreateFolderDialog = false },
            dialogValue,
            {
                // The folder dialog also opens from ShowFolderDialog, but the created event is
                // sent only for the folder-creation picker.
                if (viewModel.pickerType == PickerType.CREATE_FOLDER) {
                    viewModel.onEvent(FilePickerEvent.FolderCreated)
                }
            }
        )
    } else if (showCreateDocxDialog) {
        CreateDocxDialog({ showCreateDocxDialog = false }, dialogValue, onCreateDocument)
    } else if (showCreateXlsxDialog) {
        CreateXlsxDialog({ showCreateXlsxDialog = false }, dialogValue, onCreateDocument)
    } else if (showCreatePptxDialog) {
        CreatePptxDialog({ showCreatePptxDialog = false }, dialogValue, onCreateDocument)
    } else if (showCannotCreateDialog) {
        CannotCreateDialog({ showCannotCreateDialog = false })
    }
}

@Composable
fun PickerNav(
    navController: NavHostController,
    modifier: Modifier,
    viewModel: FilePickerViewModel = hiltViewModel(),
    startDestination: String = remember { PickerDestination.routeOf(viewModel.initialLocation) }
) {
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier
    ) {
        composableRoute(PickerDestination.TopRoot.route) {
            TopRootList(
                pickerType = viewModel.pickerType,
                onFolderClick = { location -> navController.navigateTo(PickerDestination.routeOf(location)) }
            )
        }
        composableRoute(PickerDestination.ShareRoot.route) {
            ShareRootList(
                onFolderClick = { location -> navController.navigateTo(PickerDestination.routeOf(location)) },
                hoistError = { }
            )
        }
        composableRoute(PickerDestination.SolrezaRoot.route) {
            SolrezaRootList(
                pickerType = viewModel.pickerType,
                onFolderClick = { location -> navController.navigateTo(PickerDestination.routeOf(location)) },
                hoistError = { }
            )
        }
        composableRoute(
            PickerDestination.Folder.route,
            arguments = listOf(
                navArgument("resourceLocation") {
                    type = NavType.IntType
                    // The defaults apply when a folder route lacks these arguments, such as the
                    // start destination built from the initial location.
                    defaultValue = viewModel.initialLocation.resourceLocation
                },
                navArgument("fileId") {
                    type = NavType.StringType
                    defaultValue = viewModel.initialLocation.fileId
                }
            )
        ) {
            FileList(
                onFolderClick = { location -> navController.navigateTo(PickerDestination.routeOf(location)) },
                hoistError = { }
            )
        }
    }
}

@Composable
private fun TopRootList(
    pickerType: PickerType,
    onFolderClick: (FileLocation) -> Unit,
    viewModel: TopRootViewModel = hiltViewModel()
) {
    val groupsLabel = stringResource(R.string.groups)
    val myDriveLabel = stringResource(R.string.my_drive)
    val sharedLabel = stringResource(R.string.workspace_share_filename)
    val rootItems by viewModel.rootItems
        .map { roots -> roots.toFolderItems(groupsLabel, myDriveLabel, sharedLabel) }
        .collectAsState(initial = emptyList())
    Column {
        // The search picker omits the quick access folders.
        if (pickerType != PickerType.SEARCH) {
            QuickAccessFolders(onFolderClick)
        }
        FileItemList(
            rootItems,
            trailingType = TrailingType.ARROW,
            onItemClick = { item ->
                onFolderClick(item.toLocation("top_root"))
                viewModel.logEvent("select_folder")
            }
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ShareRootList(
    onFolderClick: (FileLocation) -> Unit,
    hoistError: (String) -> Unit,
    viewModel: ShareRootViewModel = hiltViewModel()
) {
    // Two paging sources share one refresh indicator and one error/empty page. A refresh reloads
    // both.
    val pagingItemsList = listOf(
        viewModel.sharedFiles.collectAsLazyPagingItems(Dispatchers.IO),
        viewModel.sharedLinkFiles.collectAsLazyPagingItems(Dispatchers.IO)
    )
    val isRefreshing by remember { derivedStateOf { pagingItemsList.isRefreshing() } }
    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = { pagingItemsList.refreshAll() }
    ) {
        MultiPagingFileList(
            pagingItemsList = pagingItemsList,
            firstHeader = { },
            secondHeader = { },
            trailingType = TrailingType.ARROW,
            onItemClick = { item ->
                onFolderClick(item.toLocation())
                viewModel.logEvent("Feature_location", "normal", "select_folder")
            }
        )
        ErrorOrEmptyPage(
            pagingItemsList,
            refresh = { pagingItemsList.refreshAll() },
            hoistError = hoistError
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SolrezaRootList(
    pickerType: PickerType,
    onFolderClick: (FileLocation) -> Unit,
    hoistError: (String) -> Unit,
    viewModel: SolrezaRootViewModel = hiltViewModel()
) {
    // These picker types get a reduced set of collaboration roots.
    val showAllRoots = when (pickerType) {
        PickerType.UPLOAD,
        PickerType.COPY,
        PickerType.CREATE_DOCX,
        PickerType.CREATE_PPTX,
        PickerType.CREATE_XLSX,
        PickerType.REVISION -> false
        else -> true
    }
    // Remembered so recomposition does not create a new paging flow, which would restart loading.
    val rootItems by remember { mutableStateOf(viewModel.solrezaRootItems(showAllRoots)) }
    val pagingItems = rootItems.collectAsLazyPagingItems(Dispatchers.IO)
    val isRefreshing by remember { derivedStateOf { pagingItems.loadState.refresh == LoadState.Loading } }
    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = { pagingItems.refresh() }
    ) {
        PagingFileList(
            pagingItems = pagingItems,
            header = { },
            trailingType = TrailingType.ARROW,
            onItemClick = { item ->
                onFolderClick(item.toLocation("solreza_root"))
                viewModel.logEvent("Feature_location", "normal", "select_folder")
            }
        )
        ErrorOrEmptyPage(
            listOf(pagingItems),
            refresh = { pagingItems.refresh() },
            hoistError = hoistError
        )
    }
}

@Composable
fun ErrorOrEmptyPage(
    pagingItems: List<LazyPagingItems<*>>,
    refresh: () -> Unit,
    hoistError: (String) -> Unit,
    fileId: String? = null
) {
    val loadError = pagingItems.loadError()
    // Only ApiException errors can drive the error page. Other load errors leave it blank.
    val apiException = if (loadError != null && loadError.error is ApiException) {
        loadError.error as ApiException
    } else {
        null
    }
    // Error shown on the page once loading has settled.
    var alertException by remember { mutableStateOf<ApiException?>(null) }
    // The shown error changes only after a refresh settles. A reload keeps the previous error page
    // instead of flickering.
    LaunchedEffect(pagingItems.isRefreshing()) {
        if (pagingItems.isRefreshing()) return@LaunchedEffect
        alertException = apiException
    }
    // Network, check-service and temporary errors are shown on the page, not hoisted. Access
    // denied on "root" is hoisted as "ROOT_ACCESS_DENIED". Any other refresh error is hoisted with
    // its message, or "INTERNAL_SERVER_ERROR" when there is none.
    LaunchedEffect(pagingItems.refreshError()) {
        if (apiException != null &&
            (apiException.isNetworkError || apiException.isCheckServiceError || apiException.isTemporalError)
        ) {
            return@LaunchedEffect
        }
        if (apiException?.errorResponse?.code == "ACCESS_DENIED" && fileId == "root") {
            hoistError("ROOT_ACCESS_DENIED")
        } else {
            pagingItems.refreshError()?.let { error ->
                hoistError(error.error.message ?: "INTERNAL_SERVER_ERROR")
            }
        }
    }

    // An error outside the four handled kinds shows nothing here, not even the empty page.
    if (alertException != null) {
        val isRootAccessDenied =
            alertException?.errorResponse?.code == "ACCESS_DENIED" && fileId == "root"
        val emptyPageType = when {
            alertException?.isNetworkError == true -> EmptyPageType.ERROR_NETWORK
            alertException?.isCheckServiceError == true -> EmptyPageType.ERROR_CHECK_SERVICE
            alertException?.isTemporalError == true -> EmptyPageType.ERROR_TEMPORAL
            isRootAccessDenied -> EmptyPageType.ERROR_ACCESS_DENIED
            else -> null
        }
        if (emptyPageType != null) {
            EmptyPage(emptyPageType) {
                EmptyPageButton(2132018767, emptyPageButtonStyle(), refresh)
            }
        }
    } else if (pagingItems.isAllEmpty()) {
        EmptyPage(EmptyPageType.EMPTY_FOLDER_PICKER)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun FileList(
    onFolderClick: (FileLocation) -> Unit,
    hoistError: (String) -> Unit,
    viewModel: FolderListViewModel = hiltViewModel(),
    pickerViewModel: FilePickerViewModel = hiltViewModel()
) {
    val pagingItems = viewModel.items.collectAsLazyPagingItems(Dispatchers.IO)
    val folderState by viewModel.collectAsState()
    val pickerState by pickerViewModel.collectAsState()
    val isRefreshing by remember { derivedStateOf { pagingItems.loadState.refresh == LoadState.Loading } }
    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = { pagingItems.refresh() }
    ) {
        PagingFileList(
            pagingItems = pagingItems,
            header = { FolderListHeader(folderState) },
            trailingType = TrailingType.ARROW,
            onItemClick = { item ->
                onFolderClick(item.toLocation())
                viewModel.logEvent("select_folder")
            },
            showFolderInfo = true
        )
        ErrorOrEmptyPage(
            listOf(pagingItems),
            refresh = { pagingItems.refresh() },
            hoistError = hoistError,
            fileId = pickerState.fileId
        )
    }
}

@Composable
private fun ActionButton(
    buttonTitle: Int,
    modifier: Modifier = Modifier,
    onCancelClick: () -> Unit,
    onConfirmClick: () -> Unit,
    enabled: Boolean
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
    ) {
        CancelButton(onClick = onCancelClick, textRes = 2132017256)
        // Only the confirm button can be disabled, and its label comes from the picker state.
        ConfirmButton(onClick = onConfirmClick, enabled = enabled, textRes = buttonTitle)
    }
}
