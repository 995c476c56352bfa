/*
 * Shows a folder picker built with Compose: FilePickerScreen keeps the open folder and a local
 * back stack, and it reports every folder change to the view model as OnFolderChanged. The view
 * model answers through Orbit side effects, which confirm, cancel, show errors, start a search or
 * ask for a new folder's name. FolderList pages the open folder's children through the repository,
 * keyed on the folder and a reload counter. CreateFolderDialog collects a name, the screen creates
 * the folder straight through the repository, and on success it bumps the counter so the list is
 * paged again.
 */
package com.rennedex.works.drive.ui.file.picker

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.collectAsLazyPagingItems
import com.rennedex.works.drive.R
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import com.rennedex.works.drive.ui.searchfolder.SearchFolderActivity
import app.compose.commonCircularProgress
import app.drive.filelist.FileListItem
import app.drive.list.BasicFileData
import app.drive.net.Result
import app.ui.common.ToastHelper
import input.TextInput
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import toolbar.CommonAppToolbar
import toolbar.CommonToolbarMenuItem
import toolbar.CommonToolbarNavigation
import ui.dialog.CommonDialog
import dialog.DialogButtons

/**
 * File Picker Screen: the folders of the current folder, paged through the picker's
 * repository; a folder opens on click, the toolbar goes back a folder or closes, and the bottom
 * buttons cancel or choose the current folder.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FilePickerScreen(
    viewModel: FilePickerViewModel = hiltViewModel()
) {
    // Used to finish the activity and to build the search intent; if the context is not an
    // Activity, the finish and setResult calls do nothing.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val state by viewModel.collectAsState()
    // A stored folder (after a restore) wins over the folder the caller started in.
    var current by remember {
        mutableStateOf(viewModel.getFileInfo().takeIf { it != FilePickerViewModel.getDefaultFileInfo() } ?: viewModel.getStartFileData())
    }
    // Runs once when the screen enters composition, so the view model learns the first folder;
    // later moves send OnFolderChanged from openFolder and onBack themselves.
    LaunchedEffect(Unit) { viewModel.onAction(FilePickerAction.OnFolderChanged(current)) }
    // The folders opened before the current one, for going back.
    val backStack = remember { mutableStateListOf<BasicFileData>() }
    // While this is non-null the create dialog is shown, and it holds the id of the folder the new
    // folder goes into.
    var newFolderParentId by remember { mutableStateOf<String?>(null) }
    // Used as a key of FolderList's remembered pager; incrementing it throws the old pager away so
    // a newly created folder is listed.
    var reload by remember { mutableStateOf(0) }

    // Pushes the folder being left before replacing it, so onBack's pop returns to it; root, then
    // A, then B leaves the stack as [root, A], and back opens A.
    val openFolder: (BasicFileData) -> Unit = { folder ->
        backStack.add(current)
        current = folder
        viewModel.onAction(FilePickerAction.OnFolderChanged(folder))
    }
    // The folder search hands back the folder the user found, which opens here.
    val searchFolder = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        (result.data?.getSerializableExtra("result_file_info") as? BasicFileData)?.let(openFolder)
    }
    // The order matters: the jump to the parent is only tried with an empty stack, so folders
    // opened in this screen are retraced first.
    val onBack: () -> Unit = {
        val parentId = state.currentFolderId
        if (backStack.isEmpty() && state.hasUpDir && parentId != null) {
            // Opened deep (a move starts in the source's folder): up goes to the parent folder.
            current = BasicFileData(current.resourceLocation, parentId)
            viewModel.onAction(FilePickerAction.OnFolderChanged(current))
        } else if (backStack.isEmpty()) {
            // Cancel reaches the view model before the activity closes.
            viewModel.onAction(FilePickerAction.Cancel)
            (context as? Activity)?.finish()
        } else {
            current = backStack.removeAt(backStack.lastIndex)
            viewModel.onAction(FilePickerAction.OnFolderChanged(current))
        }
    }
    // Enabled only when back has somewhere to go, so otherwise system back falls to the activity's
    // default handling without sending Cancel.
    BackHandler(enabled = backStack.isNotEmpty() || state.hasUpDir) { onBack() }

    viewModel.collectSideEffect { sideEffect ->
        when (sideEffect) {
            is PickerAction.OnConfirm -> when (sideEffect.type) {
                // A folder-creation picker does not return a result; it asks for the new
                // folder's name in the chosen folder.
                PickerType.CREATE_FOLDER -> newFolderParentId = sideEffect.fileInfo.fileId
                else -> (context as? Activity)?.let { activity ->
                    activity.setResult(
                        Activity.RESULT_OK,
                        Intent()
                            .putExtra("result_file_info", sideEffect.fileInfo)
                            .putExtra("pickerType", sideEffect.type)
                            .putExtra("extra_file_name", sideEffect.folderName)
                    )
                    // The search launcher above reads the same result_file_info key, so a found
                    // folder and a picked folder travel under one name.
                    activity.finish()
                }
            }
            is PickerAction.StartAddNewFolder -> newFolderParentId = sideEffect.folderId
            // Closes without setting a result.
            PickerAction.OnCancel, PickerAction.PopBack -> (context as? Activity)?.finish()
            PickerAction.MoveSameLocationError, PickerAction.CopySameLocationError ->
                ToastHelper.showResource(R.string.picker_same_location)
            PickerAction.NoFolderInfoError -> ToastHelper.showResource(R.string.picker_no_folder)
            // The chosen folder comes back in searchFolder's callback and opens through
            // openFolder.
            PickerAction.StartSearch -> searchFolder.launch(SearchFolderActivity.createIntent(context))
            else -> Unit
        }
    }

    Scaffold(
        topBar = {
            CommonAppToolbar(
                // The folder's own name first, then its type's title.
                title = state.currentFolderName ?: state.currentFolderType?.title?.let { stringResource(it) } ?: "",
                navigationIcon = {
                    CommonToolbarNavigation(
                        onClick = onBack,
                        type = if (backStack.isEmpty() && !state.hasUpDir) ToolbarMenuType.CLOSE else ToolbarMenuType.BACK
                    )
                },
                actions = {
                    CommonToolbarMenuItem(onClick = { viewModel.onAction(FilePickerAction.StartSearch) }, type = ToolbarMenuType.SEARCH)
                }
            )
        }
    ) { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding).fillMaxSize()) {
            // Weight 1 gives the list all height the button row leaves, keeping the buttons at the
            // bottom.
            FolderList(viewModel, current, reload, openFolder, Modifier.weight(1f))
            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
                // Only sends the action; the dialog opens when the view model answers with
                // StartAddNewFolder.
                TextButton(onClick = { viewModel.onAction(FilePickerAction.StartAddNewFolder) }, enabled = state.canCreate) {
                    Text(stringResource(R.string.create_folder))
                }
                // finish does not stop the lambda, so the tracking call after it still runs.
                TextButton(onClick = {
                    viewModel.onAction(FilePickerAction.Cancel)
                    (context as? Activity)?.finish()
                    viewModel.trackFeatureLocation("cancel")
                }) { Text(stringResource(R.string.cancel)) }
                // Nothing closes here: the result is set when the view model answers with
                // OnConfirm, and the label comes from the picker type.
                TextButton(onClick = {
                    viewModel.onAction(FilePickerAction.DoAction)
                    viewModel.trackFeatureLocation("confirm")
                }, enabled = state.hasWritePermission) { Text(stringResource(viewModel.getType().actionStringRes)) }
            }
        }
    }

    newFolderParentId?.let { parentId ->
        CreateFolderDialog(
            onDismiss = { newFolderParentId = null },
            onCreate = { name ->
                scope.launch {
                    // Called on the repository directly rather than through onAction, with the
                    // open folder's resource location and the parent id the dialog was opened for.
                    when (viewModel.fileRepository.createFolder(parentId, current.resourceLocation, name)) {
                        is Result.Success -> {
                            // Clearing the id removes the dialog, and the counter bump reloads the
                            // list underneath.
                            newFolderParentId = null
                            reload++
                            // A folder-creation picker is done once its folder is made.
                            if (viewModel.getType() == PickerType.CREATE_FOLDER) {
                                (context as? Activity)?.run { setResult(Activity.RESULT_OK); finish() }
                            }
                        }
                        else -> ToastHelper.showResource(R.string.picker_no_folder)
                    }
                }
            }
        )
    }
}

/** The folders in [folder]; the top root lists My Drive only. */
@OptIn(ExperimentalCoroutinesApi::class)
@Composable
private fun FolderList(
    viewModel: FilePickerViewModel,
    folder: BasicFileData,
    reload: Int,
    onFolderClick: (BasicFileData) -> Unit,
    modifier: Modifier,
) {
    // This sentinel id is not paged: the list shows one fixed row that opens the root folder.
    if (folder.fileId == "top_root") {
        val myDrive = stringResource(R.string.my_drive)
        // My Drive lives in the user's own resource location.
        val resourceLocation by viewModel.userDataRepository.getResourceLocation()
            .collectAsState(initial = viewModel.getStartFileData().resourceLocation)
        LazyColumn(modifier = modifier) {
            item {
                FileListItem(
                    id = "root",
                    headlineText = myDrive,
                    fileIcon = R.drawable.ic_folder_only_20,
                    isShared = false,
                    isLocked = false,
                    isSelected = false,
                    onItemClick = { onFolderClick(BasicFileData(resourceLocation, "root")) }
                )
            }
        }
        // Returning early keeps the pager below from being built for the sentinel folder.
        return
    }
    // Every child of the folder as the lists page it (getPagingData pages a folder's files only).
    val pager = remember(folder, reload) {
        // flatMapLatest cancels the pager built for the old order whenever the list order emits
        // again, so only the newest order is paged.
        viewModel.fileRepository.getListOrder().flatMapLatest { order ->
            viewModel.fileRepository.createSyvaToPager(folder.resourceLocation, folder.fileId, order)
        }
    }
    val items = pager.collectAsLazyPagingItems()
    // The spinner is shown only for a first load with nothing to show; a refresh over loaded items
    // keeps the list on screen.
    if (items.loadState.refresh is androidx.paging.LoadState.Loading && items.itemCount == 0) {
        commonCircularProgress(modifier)
        return
    }
    LazyColumn(modifier = modifier) {
        items(items.itemCount) { index ->
            val file = items[index] ?: return@items
            // Files get no row, but they still count in itemCount, so a folder holding only files
            // shows a blank list rather than the empty text.
            if (file.isFolder()) {
                FileListItem(
                    id = file.id,
                    headlineText = file.fileName,
                    fileIcon = file.getIdentityHash(),
                    isShared = file.isMyDriveShared,
                    isLocked = false,
                    isSelected = false,
                    onItemClick = { onFolderClick(BasicFileData(file.resourceLocation, file.id)) }
                )
            }
        }
        // Shown only when paging returned no children at all.
        if (items.itemCount == 0) {
            item { Text(stringResource(R.string.picker_empty_folder), modifier = Modifier.padding(16.dp)) }
        }
    }
}

/**
 * Asks for a folder name; the text lives in this dialog's own remembered state, so it starts empty
 * each time the dialog enters composition again.
 */
@Composable
private fun CreateFolderDialog(onDismiss: () -> Unit, onCreate: (String) -> Unit) {
    var name by remember { mutableStateOf("") }
    CommonDialog(
        onDismissRequest = onDismiss,
        title = stringResource(R.string.create_folder),
        extraContent = {
            TextInput(onValueChange = { name = it }, onClear = { name = "" }, value = name, retryCount = 0)
        },
        buttons = {
            DialogButtons(
                negativeButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
                positiveButton = {
                    TextButton(onClick = { onCreate(name.trim()) }, enabled = name.isNotBlank()) {
                        // OK is disabled for a blank name, and the name is trimmed before onCreate
                        // sees it, so two spaces around a name are dropped.
                        Text(stringResource(R.string.ok))
                    }
                }
            )
        }
    )
}
