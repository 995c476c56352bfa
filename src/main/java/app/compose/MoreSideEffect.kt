/*
 * Two effect streams are bridged to the screen. Effects from MoreBottomSheetViewModel either start
 * an activity at once or set local state (confirm, renaming, picking) that composes a dialog or
 * launches the folder picker. Confirmed work is sent as DriveAction values to FileTaskViewModel,
 * whose TaskResult effects come back through the second collector and become a snackbar message, a
 * list refresh and, where it applies, a move to the parent. Copy and move keep their progress in
 * the file-level pickedTask, so each handler composed over the same activity's view model sees the
 * same task.
 */
package app.compose

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import app.drive.list.FileTreeInfo
import com.rennedex.works.drive.ui.file.task.FileTaskType
import drive.action.FileTaskFailInfo
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.drive.list.BasicFileData
import app.inject.LogHolder
import com.rennedex.works.drive.R
import com.rennedex.works.drive.support.ui.bottomsheet.BottomSheetMenuType
import com.rennedex.works.drive.ui.detail.DetailActivity
import com.rennedex.works.drive.ui.file.list.more.DialogType
import com.rennedex.works.drive.ui.file.picker.FilePickerActivity
import com.rennedex.works.drive.ui.file.task.FileTaskFailActivity
import com.rennedex.works.drive.ui.link.LinkActivity
import com.rennedex.works.drive.ui.revision.RevisionActivity
import com.rennedex.works.drive.ui.search.SubFolderActivity
import com.rennedex.works.drive.ui.share.manage.my.ManageMyShareActivity
import com.rennedex.works.drive.ui.share.manage.solreza.ManageSolrezaActivity
import com.rennedex.works.drive.ui.share.manage.subpermission.SubPermissionActivity
import com.rennedex.works.drive.ui.share.manage.syvato.ManageSyvaToActivity
import com.rennedex.works.drive.ui.viewer.OfficeViewerActivity
import com.rennedex.works.drive.ui.viewer.ViewerActivity
import drive.action.DriveAction
import drive.action.FileTaskViewModel
import drive.action.TaskResult
import org.orbitmvi.orbit.compose.collectSideEffect
import input.TextInput
import org.apache.commons.io.FilenameUtils
import ui.dialog.CommonDialog
import ui.dialog.CommonDialogButton
import ui.dialog.CommonDialogButtonContent
import ui.dialog.CommonSimpleDialog
import ui.filetask.RenameCancelContent

/**
 * Carries out what the more sheet asks for: the screens it opens and the confirmations it asks, whose
 * answers run through FileTaskViewModel. A finished task is reported on [snackbarHostState] (the
 * server's message when it failed) and [refreshList] runs; a deleted or left folder also calls
 * [moveToParent].
 */
@Composable
fun MoreSideEffect(
    snackbarHostState: SnackbarHostState,
    screen: String,
    refreshList: () -> Unit = {},
    moveToParent: () -> Unit = {},
    moreBottomSheetViewModel: MoreBottomSheetViewModel = viewModel(viewModelStoreOwner = LocalContext.current as ComponentActivity),
    fileTaskViewModel: FileTaskViewModel = viewModel(viewModelStoreOwner = LocalContext.current as ComponentActivity),
) {
    // Activities are started from this context, and the snackbar texts are read through it.
    val context = LocalContext.current
    // The pending confirmation: its dialog type and the actions that run, in order, when the user
    // confirms; null hides the dialog.
    var confirm by remember { mutableStateOf<Pair<DialogType, List<DriveAction>>?>(null) }
    // Text waiting to be shown as a snackbar; it is cleared once the snackbar has been dismissed.
    var message by remember { mutableStateOf<String?>(null) }
    // The item whose rename dialog is open; null closes the dialog.
    var renaming by remember { mutableStateOf<BasicFileData?>(null) }
    // Copy and move: the files wait for the picker's folder, then run one after another so that each
    // failure is kept with its file; any failure opens FileTaskFailActivity once all have run.
    var picking by rememberSaveable { mutableStateOf<Pair<FileTaskType, List<String>>?>(null) }
    // Sends the action for ids[done], the next file still to run. Copy passes the target's
    // resource location (0 when it has none); move passes only the ids.
    fun PickedTask.runNext() = fileTaskViewModel.onAction(
        if (type == FileTaskType.COPY) DriveAction.Copy(ids[done], target.fileId, target.resourceLocation ?: 0)
        else DriveAction.Move(ids[done], target.fileId)
    )
    // The picker's answer arrives here. The type and ids were stored in picking just before the
    // launch, because the callback receives only the activity result.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val (type, ids) = picking ?: return@rememberLauncherForActivityResult
        // picking is cleared before the result is checked, so a cancelled or empty pick leaves
        // nothing behind.
        picking = null
        // The chosen folder is read as a Serializable extra; a missing extra or a value of another
        // type gives null, and then nothing runs.
        val folder = result.data?.getSerializableExtra(FilePickerActivity.EXTRA_RESULT_FILE_INFO) as? FileTreeInfo
        if (result.resultCode == Activity.RESULT_OK && folder != null && ids.isNotEmpty()) {
            // Only the first file is sent here; every later one is sent from the result collector
            // as each result arrives.
            pickedTask = PickedTask(type, ids, folder).also { it.runNext() }
        }
    }

    // RENAME opens the rename dialog for the first item only, and an empty list gives null, so no
    // dialog appears. Every other type maps each item to an action, and items with no action for
    // that type are dropped.
    moreBottomSheetViewModel.collectSideEffect { effect ->
        when (effect) {
            is MoreBottomSheetEffect.ShowDialog -> if (effect.type == DialogType.RENAME) renaming = effect.items.firstOrNull() else confirm = effect.type to effect.items.mapNotNull { it.toDriveAction(effect.type, fileTaskViewModel) }
            is MoreBottomSheetEffect.ShowSharedFolderLeaveDialog ->
                confirm = effect.type to listOf(DriveAction.LeaveSharedFolder(effect.resourceLocation ?: 0, effect.sharedFolderId))
            is MoreBottomSheetEffect.ShowDialogForSolreza -> confirm = effect.type to effect.solrezaDriveIdList.map {
                // One show or hide action per drive id, all confirmed by a single dialog.
                if (effect.type == DialogType.SOLREZA_SHOW) DriveAction.ShowSolrezaDrive(it) else DriveAction.HideSolrezaDrive(it)
            }
            is MoreBottomSheetEffect.ShowDialogForTempDownloadToShare ->
                confirm = effect.type to listOf(DriveAction.DownloadTempFilesWithFileSizeProgress(effect.fileEntityList))
            is MoreBottomSheetEffect.ShowFolderHasSubSharedFolderDialog -> context.startActivity(
                ManageMyShareActivity.createIntent(context, effect.item.id, effect.item.resourceLocation, effect.item.fileName, true)
            )
            is MoreBottomSheetEffect.StartOfficeViewer ->
                context.startActivity(OfficeViewerActivity.createEditIntent(context, effect.fileId, effect.viewerVersion))
            is MoreBottomSheetEffect.StartViewer ->
                context.startActivity(ViewerActivity.createIntentForParent(context, parentId = effect.parentFileId, fileId = effect.fileId))
            is MoreBottomSheetEffect.StartRevision -> context.startActivity(RevisionActivity.createIntent(context, effect.item))
            is MoreBottomSheetEffect.StartActivity -> context.startActivity(DetailActivity.createIntent(context, effect.item, historyTab = true))
            is MoreBottomSheetEffect.StartSettingsSolrezaActivity ->
                context.startActivity(ManageSolrezaActivity.createIntent(context, effect.fileId, effect.resourceLocation))
            is MoreBottomSheetEffect.StartSubFolderActivity -> context.startActivity(SubFolderActivity.createIntent(context, effect.fileTreeInfo))
            is MoreBottomSheetEffect.StartManageMyShareActivity -> context.startActivity(
                ManageMyShareActivity.createIntent(context, effect.fileId, effect.resourceLocation, effect.folderName, effect.isNew)
            )
            is MoreBottomSheetEffect.StartSubPermissionActivity ->
                context.startActivity(SubPermissionActivity.createIntent(context, effect.resourceLocation ?: 0, effect.fileId))
            is MoreBottomSheetEffect.StartManageSyvaToActivity ->
                context.startActivity(ManageSyvaToActivity.createModifyIntent(context, effect.resourceLocation ?: 0, effect.syvaToId))
            is MoreBottomSheetEffect.StartShareMyFolder -> context.startActivity(
                ManageMyShareActivity.createIntent(context, effect.item.id, effect.item.resourceLocation, effect.item.fileName, true)
            )
            is MoreBottomSheetEffect.StartShareMyFolderManage -> context.startActivity(
                ManageMyShareActivity.createIntent(context, effect.item.id, effect.item.resourceLocation, effect.item.fileName, false)
            )
            is MoreBottomSheetEffect.StartShareLink -> context.startActivity(LinkActivity.createIntent(context, effect.item))
            is MoreBottomSheetEffect.StartShareToOtherApp ->
                confirm = DialogType.TEMP_DOWNLOAD_TO_SHARE to listOfNotNull(
                    fileTaskViewModel.getFile(effect.item.id)?.let { DriveAction.DownloadTempFilesWithFileSizeProgress(listOf(it)) }
                )
            is MoreBottomSheetEffect.StartFileTaskFail -> context.startActivity(
                FileTaskFailActivity.createIntentWithFolder(context, effect.type, effect.failList, effect.targetFolderId, effect.driveType)
            )
            is MoreBottomSheetEffect.StartFilePickerToCopy -> {
                // picking must be set before launch so the result callback can find the task type
                // and ids.
                picking = FileTaskType.COPY to effect.items.map { it.fileId }
                picker.launch(FilePickerActivity.createCopyIntent(context, effect.items.map { it.fileId }.toSet()))
            }
            is MoreBottomSheetEffect.StartFilePickerToMove -> {
                // Move also passes the root, parent folder and drive type to the picker, which
                // copy does not.
                picking = FileTaskType.MOVE to effect.items.map { it.fileId }
                picker.launch(
                    FilePickerActivity.createMoveIntent(
                        context, effect.root.fileId, effect.root.resourceLocation, effect.parentFileId,
                        effect.items.map { it.fileId }.toSet(), effect.driveType
                    )
                )
            }
        }
    }

    // Every task result from the shared FileTaskViewModel is handled here, both the sequential
    // copy/move steps and the single confirmed tasks.
    fileTaskViewModel.collectSideEffect { result ->
        val picked = pickedTask
        // While a copy or move is under way its Move and Copy results are taken here; any other
        // result falls through to the general handling below.
        if (picked != null && (result is TaskResult.MoveResult || result is TaskResult.CopyResult)) {
            // An empty result string means the step succeeded, and any other text is the failure
            // message. A result that is not a MoveResult must be a CopyResult, as the check above
            // ensures.
            val error = (result as? TaskResult.MoveResult)?.result ?: (result as TaskResult.CopyResult).result
            // With three ids where only the first fails, fails holds ids[0] with its message, and
            // done becomes 1, then 2, then 3. After the third result the loop stops and the
            // failure list is reported.
            if (error.isNotEmpty()) picked.fails += FileTaskFailInfo<String>(picked.ids[picked.done], error, error)
            // done is advanced before the size check, so it indexes the next file to send.
            picked.done++
            if (picked.done < picked.ids.size) return@collectSideEffect picked.runNext()
            // The task is cleared before reporting, so a later Move or Copy result is not counted
            // into it.
            pickedTask = null
            if (picked.fails.isNotEmpty()) {
                // Failures are handed to the more sheet's view model together with the target
                // folder and drive type. No success snackbar is set in that case.
                moreBottomSheetViewModel.onAction(
                    CollectionAction.StartFileTaskFail(picked.type, picked.fails.toList(), picked.target.fileId, picked.target.driveType)
                )
            } else {
                // Shown only when every file in the batch succeeded.
                message = context.getString(R.string.dialog_confirm)
            }
            // The list is refreshed once per batch, not after each file.
            refreshList()
            // Stops here so that the batch result is not handled a second time below.
            return@collectSideEffect
        }
        // Result types not listed give null, and then nothing happens: no log, no snackbar, no
        // refresh. A successful delete or leave also calls moveToParent, because the folder being
        // shown may be the one that is gone.
        val error = when (result) {
            is TaskResult.DeleteResult -> result.result.also { if (it.isEmpty()) moveToParent() }
            is TaskResult.LeaveSharedFolderResult -> result.result.also { if (it.isEmpty()) moveToParent() }
            is TaskResult.RenameResult -> result.result
            is TaskResult.LockResult -> result.result
            is TaskResult.UnlockResult -> result.result
            is TaskResult.ProtectResult -> result.result
            is TaskResult.UnprotectResult -> result.result
            is TaskResult.ShowSolrezaDriveResult -> result.result
            is TaskResult.HideSolrezaDriveResult -> result.result
            is TaskResult.PinQuickAccessResult -> result.result
            is TaskResult.AddAndPinQuickAccessResult -> result.result
            is TaskResult.RemoveAndUnpinQuickAccessResult -> result.result
            else -> null
        } ?: return@collectSideEffect
        // Logs one event per handled result under this screen's name, with "done" for an empty
        // result and "fail" otherwise.
        LogHolder.logEvent(screen, "more", if (error.isEmpty()) "done" else "fail")
        // A failure shows the server's text as it stands, and a success shows the dialog_confirm
        // string.
        message = error.ifEmpty { context.getString(R.string.dialog_confirm) }
        refreshList()
    }

    // The effect is keyed on the text, so a new message starts a new snackbar.
    message?.let {
        // showSnackbar suspends until the snackbar is dismissed, and only then is message cleared.
        LaunchedEffect(it) {
            snackbarHostState.showSnackbar(it)
            message = null
        }
    }

    // The title is the BottomSheetMenuType entry with the same enum name as the dialog type; when
    // no entry matches, dialog_confirm is used. An empty action list still shows the dialog, and
    // confirming it does nothing, as with a share whose file getFile cannot find.
    confirm?.let { (type, actions) ->
        val titleRes = BottomSheetMenuType.entries.firstOrNull { it.name == type.name }?.titleId ?: R.string.dialog_confirm
        // Confirming closes the dialog first, then sends every action in list order; dismissing or
        // cancelling only closes it.
        CommonSimpleDialog(
            title = stringResource(titleRes),
            negativeRes = android.R.string.cancel,
            positiveRes = R.string.dialog_confirm,
            onDismissRequest = { confirm = null },
            onNegative = { confirm = null },
            onClickPositive = {
                confirm = null
                actions.forEach { fileTaskViewModel.onAction(it) }
            },
        )
    }

    // The file is looked up once per item, so recomposition does not repeat the lookup.
    renaming?.let { item ->
        val file = remember(item) { fileTaskViewModel.getFile(item.fileId) }
        // A file that cannot be found counts as not a folder, so it gets an empty extension and an
        // empty starting name.
        val isFolder = file?.fileType == com.rennedex.works.drive.data.model.FileType.FOLDER
        // A file's extension is kept apart so the user edits only the base name; a folder is
        // renamed as a whole.
        val extension = if (isFolder) "" else FilenameUtils.getExtension(file?.fileName ?: "")
        // For "report.pdf" the field starts as "report" and the extension is "pdf". The state is
        // keyed on the item, so typing survives recomposition and a different item starts fresh.
        var name by remember(item) { mutableStateOf(if (isFolder) file?.fileName ?: "" else FilenameUtils.getBaseName(file?.fileName ?: "")) }
        // Confirm closes the dialog and sends the trimmed name with the kept extension; it stays
        // disabled while the name is blank.
        CommonDialog(
            onDismissRequest = { renaming = null },
            title = stringResource(R.string.common_rename),
            extraContent = { TextInput({ name = it }, { name = "" }, name, 0) },
            buttons = {
                CommonDialogButtonContent(
                    trailing = { RenameCancelContent { renaming = null }.render() },
                    extra = {
                        CommonDialogButton(
                            onClick = {
                                renaming = null
                                fileTaskViewModel.onAction(DriveAction.Rename(item.fileId, name.trim(), extension, isFolder))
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

/** A copy or move of [ids] into the picked [target]: how many have run and which failed. */
/**
 * The copy or move under way. A screen may compose several of these handlers over the activity's one
 * FileTaskViewModel (ShareLinkScreen: its list's more menu and its edit menu), and each result reaches
 * only one of them, so the task is kept where each of them reads it, as the picker keeps its selection.
 */
private var pickedTask: PickedTask? = null

/**
 * Progress of one copy or move batch; it lives only in pickedTask, not in Compose state.
 */
private class PickedTask(val type: FileTaskType, val ids: List<String>, val target: FileTreeInfo) {
    /**
     * Index into ids of the file whose result is awaited next; it equals ids.size once all have
     * run.
     */
    var done = 0
    /**
     * One entry per failed file, holding its id and the server's message.
     */
    val fails = mutableListOf<FileTaskFailInfo<String>>()
}

/** The task a confirmed [type] runs on this item; null for a type that is asked elsewhere. */
private fun BasicFileData.toDriveAction(type: DialogType, viewModel: FileTaskViewModel): DriveAction? = when (type) {
    // The actions below carry only this item's id, location or the item itself; no batching is
    // done here.
    DialogType.DELETE -> DriveAction.Delete(fileId)
    // The single and multi-item protect dialogs lead to the same per-item action.
    DialogType.PROTECT, DialogType.PROTECT_MULTI -> DriveAction.Protect(this)
    DialogType.UNPROTECT -> DriveAction.Unprotect(this)
    // The stored statuses are passed along; a file that is not stored passes an empty set.
    DialogType.LOCK -> DriveAction.Lock(resourceLocation, fileId, viewModel.getFile(fileId)?.statuses ?: emptySet())
    // Same as lock: the stored statuses are passed, or an empty set when the file is not stored.
    DialogType.UNLOCK -> DriveAction.Unlock(resourceLocation, fileId, viewModel.getFile(fileId)?.statuses ?: emptySet())
    // Adding needs the resource location as well as the id; pinning an item already added needs
    // only the id.
    DialogType.ADD_PIN_QUICK_ACCESS -> DriveAction.AddAndPinQuickAccess(resourceLocation, fileId)
    // Pins an item that is already in quick access, so only its id is needed.
    DialogType.PIN_QUICK_ACCESS -> DriveAction.PinQuickAccessAlreadyAdded(fileId)
    // Removal and unpinning happen in a single action that needs only the file id.
    DialogType.REMOVE_UNPIN_QUICK_ACCESS -> DriveAction.RemoveAndUnpinQuickAccess(fileId)
    else -> null
}
