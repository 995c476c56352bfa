/*
 * Draws a trashed file of a drive as a list row or a grid cell. Both pass their taps to the same
 * two private handlers and open the same restore/delete bottom sheet from their more control.
 * Whether the item can be acted on comes from TrashFoldersViewModel.isSelectedFolderDeleted with
 * the file's deleteUserId: when it is true, the more control is hidden and every tap or long press
 * only shows a toast. Checking a file goes through the folders view model's setCheckedItem, while
 * edit mode itself lives on TrashEditViewModel. The file also holds the buttons of the empty-trash
 * confirmation.
 */
package ui.trash.folders

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import app.drive.filelist.FileGridItem
import app.drive.filelist.FileListItem
import app.drive.filelist.GridTrailingContent
import app.drive.filelist.MoreSelectableTrailingContent
import app.inject.LogHolder
import app.trash.CallTrashTaskBottomSheet
import app.trash.TrashEditViewModel
import app.trash.getSupportingTrashContent
import app.ui.common.ToastHelper
import com.rennedex.works.drive.R
import com.rennedex.works.drive.common.api.model.TrashFile
import com.rennedex.works.drive.ui.trash.CheckedState
import kotlinx.coroutines.CoroutineScope
import theme.AppColors
import ui.dialog.CommonDialogButton
import ui.dialog.CommonDialogButtonContent

/**
 * A file of a drive's trash as a row. A file that someone else deleted, in a drive where the user has
 * no full access, only tells so; otherwise a tap checks it while editing and selects it otherwise, a
 * long press starts editing with it checked, and the more button opens the restore / delete sheet.
 */
@Composable
fun TrashFileListItem(
    file: TrashFile,
    isEditMode: Boolean,
    isChecked: Boolean,
    editViewModel: TrashEditViewModel,
    snackbarHostState: SnackbarHostState,
    scope: CoroutineScope,
    onClick: () -> Unit,
    viewModel: TrashFoldersViewModel = viewModel(),
) {
    // Kept per item; the sheet's dismiss callback sets it back to false.
    var showMenu by remember { mutableStateOf(false) }
    // Recomputed on every recomposition from the file's deleteUserId.
    val removed = viewModel.isSelectedFolderDeleted(file.deleteUserId)
    FileListItem(
        id = file.trashFileId,
        headlineText = file.fileName,
        fileIcon = file.getFileCategory(),
        isShared = false,
        isLocked = false,
        supportingContent = { getSupportingTrashContent(file) },
        trailingContent = {
            if (!removed) MoreSelectableTrailingContent(isEditMode, isChecked, true) { showMenu = true }
        },
        isSelected = isChecked,
        onItemClick = { onItemClick(file, removed, isEditMode, isChecked, viewModel, onClick) },
        onItemLongClick = { onItemLongClick(file, removed, isEditMode, viewModel, editViewModel) },
    )
    // The category marks a sheet opened from a row, as thumb_more marks one opened from a grid
    // cell.
    if (showMenu) TrashFileMoreSheet(file, viewModel, snackbarHostState, scope, "list_more") { showMenu = false }
}

/**
 * A file of a drive's trash as a grid cell, with the same taps as [TrashFileListItem].
 */
@Composable
fun TrashFileGridItem(
    file: TrashFile,
    isChecked: Boolean,
    editViewModel: TrashEditViewModel,
    snackbarHostState: SnackbarHostState,
    onClick: () -> Unit,
    viewModel: TrashFoldersViewModel = viewModel(),
) {
    // Unlike the row, the cell reads edit mode itself instead of taking it as a parameter. It is
    // false until the LiveData emits.
    val isEditMode by editViewModel.isEditMode.observeAsState(false)
    // The cell owns the scope handed to its sheet, whereas the row uses its caller's.
    val scope = rememberCoroutineScope()
    var showMenu by remember { mutableStateOf(false) }
    val removed = viewModel.isSelectedFolderDeleted(file.deleteUserId)
    // Only a fileType of exactly FOLDER is drawn as a folder. A removed item is drawn as
    // permission denied and, like the row, gets no more control.
    FileGridItem(
        id = file.trashFileId,
        headlineText = file.fileName,
        fileType = file.getFileCategory(),
        isFolder = file.fileType == "FOLDER",
        isHidden = false,
        isPermissionDenied = removed,
        trailingContent = { if (!removed) GridTrailingContent(isEditMode, file.trashFileId) { showMenu = true } },
        isCheckable = isEditMode,
        isChecked = isChecked,
        onItemClick = { onItemClick(file, removed, isEditMode, isChecked, viewModel, onClick) },
        onItemLongClick = { onItemLongClick(file, removed, isEditMode, viewModel, editViewModel) },
        onMoreMenuClick = { showMenu = true },
    )
    if (showMenu) TrashFileMoreSheet(file, viewModel, snackbarHostState, scope, "thumb_more") { showMenu = false }
}

/**
 * The checks run in order, so a removed file shows its toast even in edit mode and is never
 * checked or opened.
 */
private fun onItemClick(
    file: TrashFile,
    removed: Boolean,
    isEditMode: Boolean,
    isChecked: Boolean,
    viewModel: TrashFoldersViewModel,
    onClick: () -> Unit,
) {
    when {
        removed -> ToastHelper.showResource(R.string.trash_directory_deleted_toast)
        // Toggles the check: tapping a checked file in edit mode calls setCheckedItem(file,
        // false), and tapping an unchecked one calls setCheckedItem(file, true).
        isEditMode -> viewModel.setCheckedItem(file, !isChecked)
        else -> onClick()
    }
}

// A long press outside edit mode enters it with this file checked.
private fun onItemLongClick(
    file: TrashFile,
    removed: Boolean,
    isEditMode: Boolean,
    viewModel: TrashFoldersViewModel,
    editViewModel: TrashEditViewModel,
) {
    // In edit mode, a long press on a file that is not removed does nothing.
    if (removed) {
        ToastHelper.showResource(R.string.trash_directory_deleted_toast)
    } else if (!isEditMode) {
        LogHolder.logEvent("List_trash_all", "long_press", "edit")
        // Edit mode is switched on before the check state is set and the file checked.
        // PARTLY_CHECKED is set whatever the number of files in the list.
        editViewModel.isEditMode.value = true
        editViewModel.checkedState.value = CheckedState.PARTLY_CHECKED
        viewModel.setCheckedItem(file, true)
    }
}

@Composable
private fun TrashFileMoreSheet(
    file: TrashFile,
    viewModel: TrashFoldersViewModel,
    snackbarHostState: SnackbarHostState,
    scope: CoroutineScope,
    category: String,
    onDismiss: () -> Unit,
) {
    // The folder's paging items are collected only while the sheet is shown. List_trash_all is the
    // screen name given to the sheet.
    CallTrashTaskBottomSheet(
        onDismiss,
        snackbarHostState,
        file,
        viewModel.getFolderPagingItems().collectAsLazyPagingItems(),
        scope,
        "List_trash_all",
        category,
    )
}

/**
 * The buttons of the dialog that asks before a drive's trash is emptied.
 */
@Composable
fun DeleteAllButtons(onCancel: () -> Unit, onConfirm: () -> Unit) {
    // Cancel goes in the trailing slot in swatch11, and the permanent-delete confirmation goes in
    // the extra slot with no colour given.
    CommonDialogButtonContent(
        trailing = { CommonDialogButton(onCancel, textRes = android.R.string.cancel, color = AppColors.swatch11) },
        extra = { CommonDialogButton(onConfirm, textRes = R.string.perma_delete) },
    )
}
