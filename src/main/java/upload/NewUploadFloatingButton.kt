/*
 * Runs the add-to-folder flow as a round trip through NewFileViewModel. A menu item sends a
 * FolderAction, the view model answers with a FolderActionWithUri side effect, and only then does
 * this composable store the folder id from that effect and launch a picker or the camera, or open
 * the naming dialog. A picker result goes through upload() to startUpload with the stored folder.
 * A confirmed name goes to the separate FileTaskViewModel as DriveAction.CreateFile, and its
 * CreateFileResult side effect decides between refreshing the list and a toast. These callbacks
 * share three pieces of state: the stored target, the pending camera uri and the dialog type.
 */
package upload

import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.common.ToastHelper
import app.bottomsheet.CommonBottomSheet
import app.bottomsheet.CommonBottomSheetMenuItem
import com.rennedex.works.drive.R
import com.rennedex.works.drive.support.ui.bottomsheet.BottomSheetMenuType
import com.rennedex.works.drive.ui.share.manage.syvato.ManageSyvaToActivity
import com.rennedex.works.drive.ui.transfer.NewFileType
import com.rennedex.works.drive.ui.transfer.ShowTransferUiEventDialog
import drive.action.DriveAction
import drive.action.FileTaskViewModel
import drive.action.TaskResult
import input.TextInput
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import transfer.FolderAction
import transfer.FolderActionWithUri
import transfer.NewFileViewModel
import ui.dialog.CommonDialog
import ui.dialog.CommonDialogButton
import ui.dialog.CommonDialogButtonContent
import ui.filetask.CreateFileCancelContent

/**
 * The upload button of a file list: it offers what can be added to [topUploadFolder] (the root
 * when empty) — files, photos and videos, a photo taken now, a new folder or document, a new
 * share drive — and hands the chosen files to NewFileViewModel's upload. [onUploadFinish] runs
 * once an upload is queued, [fileListListener] once a folder or document is made (a refusal is told
 * with the server's reason).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showNewUploadFloatingButton(
    isShow: Boolean,
    topUploadFolder: String,
    fileListListener: () -> Unit,
    onUploadFinish: () -> Unit,
    viewModel: NewFileViewModel = viewModel(viewModelStoreOwner = LocalContext.current as ComponentActivity),
    // its own (keyed), so that what it makes reports here and the screen's task results stay with their handlers
    fileTaskViewModel: FileTaskViewModel = viewModel(viewModelStoreOwner = LocalContext.current as ComponentActivity, key = "upload"),
) {
    val context = LocalContext.current
    val state by viewModel.collectAsState()
    var showMenu by remember { mutableStateOf(false) }
    // Each side-effect handler sets this before it launches anything, because the launcher
    // callbacks read it later to know where to upload.
    var target by remember { mutableStateOf("") }
    // Non-null while the naming dialog is open. Its value sets the dialog's title and the type of
    // file that is made.
    var creating by remember { mutableStateOf<NewFileType?>(null) }
    // Keyed on the folder, so the view model is told again only when the folder changes, not on
    // every recomposition.
    LaunchedEffect(topUploadFolder) { viewModel.onAction(FolderAction.OnFolderChanged(topUploadFolder)) }

    fun upload(uris: List<android.net.Uri>) {
        // An empty list, as from a cancelled picker, returns before onUploadFinish runs.
        if (uris.isEmpty()) return
        viewModel.startUpload(target, uris)
        onUploadFinish()
    }
    val files = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { upload(it) }
    val media = rememberLauncherForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) { upload(it) }
    // TakePicture returns only whether a photo was taken, so the uri it wrote to is kept here from
    // the side effect.
    var captured by remember { mutableStateOf<android.net.Uri?>(null) }
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        captured?.takeIf { taken }?.let { upload(listOf(it)) }
    }

    // Effects other than these six are ignored.
    viewModel.collectSideEffect { action ->
        when (action) {
            is FolderActionWithUri.OpenFilePicker -> { target = action.folderId; files.launch("*/*") }
            is FolderActionWithUri.OpenPhotoPicker -> {
                target = action.folderId
                media.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo))
            }
            is FolderActionWithUri.OpenCameraPicture -> { target = action.folderId; captured = action.uri; camera.launch(action.uri) }
            is FolderActionWithUri.CreateNewFolder -> { target = action.folderId; creating = NewFileType.FOLDER }
            is FolderActionWithUri.CreateDocument -> {
                target = action.folderId
                // Matched by name: an XLSX menu type picks the NewFileType named XLSX. When no
                // entry has that name, the result is null and no dialog opens.
                creating = NewFileType.entries.firstOrNull { it.name == action.type.name }
            }
            is FolderActionWithUri.CreateSyvaTo -> context.startActivity(ManageSyvaToActivity.createIntent(context))
            else -> Unit
        }
    }
    // An empty result string counts as success and refreshes the list. Any other string is shown
    // as the toast.
    fileTaskViewModel.collectSideEffect { result ->
        if (result is TaskResult.CreateFileResult) {
            if (result.result.isEmpty()) fileListListener() else ToastHelper.showMessage(result.result)
        }
    }

    // the transfers' loading, mobile-data and finished events of what this button queues, with the activity's view models
    CompositionLocalProvider(LocalViewModelStoreOwner provides context as ComponentActivity) { ShowTransferUiEventDialog() }

    // Hidden, with animation, unless the caller asks for the button and the state grants write
    // permission.
    AnimatedVisibility(visible = isShow && state.hasWritePermission) {
        FloatingActionButton(onClick = { showMenu = true }) { Text("+") }
    }

    if (showMenu) {
        CommonBottomSheet(onDismissRequest = { showMenu = false }) {
            val folder = topUploadFolder
            // listOfNotNull drops the share-drive entry when canCreateSyvaTo is false. The order
            // here is the order of the sheet.
            val entries = listOfNotNull(
                BottomSheetMenuType.FILE to FolderAction.OpenFilePicker(folder),
                BottomSheetMenuType.PHOTO_VIDEO to FolderAction.OpenPhotoPicker(folder),
                BottomSheetMenuType.CAMERA to FolderAction.OpenCameraPicture(folder),
                BottomSheetMenuType.FOLDER to FolderAction.CreateNewFolder(folder),
                BottomSheetMenuType.DOCX to FolderAction.CreateDocument(folder, BottomSheetMenuType.DOCX),
                BottomSheetMenuType.XLSX to FolderAction.CreateDocument(folder, BottomSheetMenuType.XLSX),
                BottomSheetMenuType.PPTX to FolderAction.CreateDocument(folder, BottomSheetMenuType.PPTX),
                if (state.canCreateSyvaTo) BottomSheetMenuType.SHARE_DRIVE to FolderAction.CreateSyvaTo(folder) else null,
            )
            // A tap closes the sheet before the action is sent.
            entries.forEach { (menu, action) ->
                CommonBottomSheetMenuItem(onClick = { showMenu = false; viewModel.onAction(action) }, type = menu)
            }
        }
    }

    // The name starts empty each time the dialog opens, because the block leaves the composition
    // whenever creating is null.
    creating?.let { type ->
        var name by remember(type) { mutableStateOf("") }
        // Dismissing or cancelling only clears creating. Confirming clears it and sends the
        // trimmed name, so " Notes " becomes "Notes", and a blank name keeps the button disabled.
        CommonDialog(
            onDismissRequest = { creating = null },
            title = stringResource(type.titleId),
            extraContent = { TextInput({ name = it }, { name = "" }, name, 0) },
            buttons = {
                CommonDialogButtonContent(
                    trailing = { CreateFileCancelContent { creating = null }.render() },
                    extra = {
                        CommonDialogButton(
                            onClick = {
                                creating = null
                                fileTaskViewModel.onAction(DriveAction.CreateFile(type, target, name.trim()))
                            },
                            textRes = R.string.dialog_confirm,
                            enabled = name.isNotBlank(),
                        )
                    },
                )
            },
        )
    }
}
