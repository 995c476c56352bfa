/*
 * Draws one TrashFile from TrashMyViewModel's list as a list row or a grid cell, both with the
 * same click rules: edit mode comes from TrashEditViewModel and the checked state from
 * TrashMyViewModel. A long press goes through startEdit, which turns edit mode on, sets the check
 * state to PARTLY_CHECKED and checks the file; a tap in edit mode toggles the file's check instead
 * of selecting it. The more button logs an event and sets a local showMenu flag, which keeps
 * TrashMoreSheet composed until its dismiss callback clears the flag.
 */
package app.trash2

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.paging.compose.collectAsLazyPagingItems
import app.drive.filelist.FileGridItem
import app.drive.filelist.FileListItem
import app.drive.filelist.GridTrailingContent
import app.drive.filelist.MoreSelectableTrailingContent
import app.inject.LogHolder
import app.trash.CallTrashTaskBottomSheet
import app.trash.TrashEditViewModel
import app.trash.getSupportingTrashContent
import com.rennedex.works.drive.common.api.model.TrashFile
import com.rennedex.works.drive.ui.trash.CheckedState
import kotlinx.coroutines.CoroutineScope

/**
 * A file of the user's trash as a row: a tap checks it while editing and otherwise selects it, a long
 * press starts editing with it checked, and its more button opens the restore / delete sheet.
 */
@Composable
fun TrashListItem(
    file: TrashFile,
    viewModel: TrashMyViewModel,
    editViewModel: TrashEditViewModel,
    snackbarHostState: SnackbarHostState,
    coroutineScope: CoroutineScope,
    moreCategory: String,
    onFileSelected: () -> Unit,
) {
    // observeAsState(false) treats a LiveData that has no value yet as not editing.
    val isEdit by editViewModel.isEditMode.observeAsState(false)
    val isChecked = viewModel.isCheckedItem(file)
    // Remembered per item, so each row tracks its own sheet; a plain remember does not survive a
    // configuration change.
    var showMenu by remember { mutableStateOf(false) }
    FileListItem(
        id = file.trashFileId,
        headlineText = file.fileName,
        fileIcon = file.getFileCategory(),
        isShared = false,
        isLocked = false,
        supportingContent = { getSupportingTrashContent(file) },
        trailingContent = {
            MoreSelectableTrailingContent(isEdit, isChecked, true) {
                // Logged before the sheet opens, once per tap of the more button.
                LogHolder.logEvent("List_trash_my", moreCategory, "more")
                showMenu = true
            }
        },
        isSelected = isChecked,
        onItemClick = { if (isEdit) viewModel.setCheckedItem(file, !isChecked) else onFileSelected() },
        onItemLongClick = { startEdit(file, isEdit, viewModel, editViewModel) },
    )
    // The dismiss lambda clears showMenu, which removes the sheet on the next recomposition.
    if (showMenu) TrashMoreSheet(file, viewModel, snackbarHostState, coroutineScope, moreCategory) { showMenu = false }
}

/**
 * A file of the user's trash as a grid cell, with the same taps as [TrashListItem].
 */
@Composable
fun TrashGridItem(
    file: TrashFile,
    viewModel: TrashMyViewModel,
    editViewModel: TrashEditViewModel,
    snackbarHostState: SnackbarHostState,
    coroutineScope: CoroutineScope,
    moreCategory: String,
    onFileSelected: () -> Unit,
) {
    val isEdit by editViewModel.isEditMode.observeAsState(false)
    val isChecked = viewModel.isCheckedItem(file)
    var showMenu by remember { mutableStateOf(false) }
    // Shared by the trailing content and onMoreMenuClick, so both paths log the same event and
    // open the same sheet; the String argument is ignored.
    val onMore = { _: String ->
        LogHolder.logEvent("List_trash_my", moreCategory, "more")
        showMenu = true
    }
    // Unlike the list row, the cell is checkable only in edit mode and marks folders by a fileType
    // of "FOLDER".
    FileGridItem(
        id = file.trashFileId,
        headlineText = file.fileName,
        fileType = file.getFileCategory(),
        isFolder = file.fileType == "FOLDER",
        isHidden = false,
        trailingContent = { GridTrailingContent(isEdit, file.trashFileId, onMore) },
        isCheckable = isEdit,
        isChecked = isChecked,
        onItemClick = { if (isEdit) viewModel.setCheckedItem(file, !isChecked) else onFileSelected() },
        onItemLongClick = { startEdit(file, isEdit, viewModel, editViewModel) },
        onMoreMenuClick = onMore,
    )
    if (showMenu) TrashMoreSheet(file, viewModel, snackbarHostState, coroutineScope, moreCategory) { showMenu = false }
}

// A long press outside edit mode enters it with this file checked.
private fun startEdit(file: TrashFile, isEdit: Boolean, viewModel: TrashMyViewModel, editViewModel: TrashEditViewModel) {
    // Does nothing while already editing, so a long press in edit mode neither logs again nor
    // changes any check.
    if (!isEdit) {
        LogHolder.logEvent("List_trash_my", "long_press", "edit")
        editViewModel.isEditMode.value = true
        editViewModel.checkedState.value = CheckedState.PARTLY_CHECKED
        viewModel.setCheckedItem(file, true)
    }
}

/**
 * collectAsLazyPagingItems is called inside this composable, so the pager is collected only while
 * the sheet is shown.
 */
@Composable
private fun TrashMoreSheet(
    file: TrashFile,
    viewModel: TrashMyViewModel,
    snackbarHostState: SnackbarHostState,
    coroutineScope: CoroutineScope,
    category: String,
    onDismiss: () -> Unit,
) {
    // Arguments are positional, so their order must match CallTrashTaskBottomSheet's parameter
    // order.
    CallTrashTaskBottomSheet(
        onDismiss,
        snackbarHostState,
        file,
        viewModel.trashPagerItems.collectAsLazyPagingItems(),
        coroutineScope,
        "List_trash_my",
        category,
    )
}
