/*
 * Renders one trash entry as a grid cell and wires its taps, long presses and "more" bottom sheet
 * to the two view models and the screen. renderItem reads the paged item, the edit flag and the
 * checked state, then passes click lambdas to FileGridItem. Those lambdas either toggle selection,
 * open the item, or switch into edit mode with the pressed item selected. The sheet is shown only
 * while a per-item remembered flag is true, and the SheetState comes from the caller.
 */
package ui.trash.folders

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.paging.compose.LazyPagingItems
import com.rennedex.works.drive.R
import com.rennedex.works.drive.common.api.model.TrashFile
import com.rennedex.works.drive.ui.trash.CheckedState
import app.ui.common.ToastHelper
import filelist.FileGridItem
import filelist.GridTrailingContent
import app.inject.LogHolder
import org.orbitmvi.orbit.compose.collectAsState
import app.trash.TrashEditViewModel
import trash.showMoreBottomSheet

class TrashGridListItems(
    private val items: LazyPagingItems<TrashFile>,
    private val editViewModel: TrashEditViewModel,
    private val viewModel: TrashFoldersViewModel,
    private val screen: TrashFoldersScreen,
    private val sheetState: SheetState
) {
    @Composable
    fun renderItem(scope: LazyGridItemScope, index: Int) {
        // Returns early while the paging slot is still a placeholder, so nothing is drawn for an
        // entry that has not loaded.
        val item = items[index] ?: return
        // Remembered across recompositions. The more buttons set it, and the sheet's close request
        // clears it.
        val showMenu = remember { mutableStateOf(value = false) }
        val coroutineScope = rememberCoroutineScope()
        // isEditMode is LiveData observed as Compose state, and it reads false until the first
        // value arrives.
        val currentEditFlag = editViewModel.isEditMode.observeAsState(initial = false)
        // Checked state and view state are read once per composition and captured by the click handlers
        val isChecked = viewModel.isCheckedItem(item)
        val viewState = viewModel.collectAsState().value
        // The size is shown as the raw value's toString, while the list row passes null instead.
        FileGridItem(
            id = item.trashFileId,
            name = item.fileName,
            fileSize = item.fileSize.toString(),
            fileCategory = item.fileCategory,
            isRemoved = viewModel.isSelectedFolderDeleted(item.deleteUserId),
            trailingContent = {
                if (!viewModel.isSelectedFolderDeleted(item.deleteUserId)) {
                    // The trailing control is left out entirely for items whose deleted-folder
                    // check is true.
                    GridTrailingContent(
                        isSelectable = currentEditFlag.value,
                        onMoreClick = { showMenu.value = true },
                        id = item.trashFileId
                    )
                }
            },
            isSelectable = currentEditFlag.value,
            isSelected = isChecked,
            onItemClick = {
                if (viewModel.isSelectedFolderDeleted(item.deleteUserId)) {
                    // Entries whose deleted-folder check is true only get a toast; the lambda
                    // returns before any selection or navigation.
                    ToastHelper.showResource(id = R.string.trash_directory_deleted_toast)
                    return@FileGridItem
                }
                if (currentEditFlag.value) {
                    // isChecked is the value from the last composition. A tap on an unchecked item
                    // sends true, and the next tap after recomposition sends false.
                    viewModel.setCheckedItem(fileData = item, isSelected = !isChecked)
                } else {
                    // Outside edit mode the tap opens the item, passing the view name derived from
                    // the view state read at composition.
                    screen.handleSelection(fileData = item, screen.viewTypeName(viewState))
                }
            },
            onItemLongClick = {
                if (viewModel.isSelectedFolderDeleted(item.deleteUserId)) {
                    ToastHelper.showResource(id = R.string.trash_directory_deleted_toast)
                    return@FileGridItem
                }
                if (!currentEditFlag.value) {
                    // A long press outside edit mode is logged, then it turns edit mode on, sets
                    // the checked state to partly checked and selects the pressed item. A long
                    // press while already editing does nothing.
                    LogHolder.logEvent(logNamespace = screen.screenName, alias = "long_press", value = "edit")
                    editViewModel.isEditMode.value = true
                    editViewModel.checkedState.value = CheckedState.PARTLY_CHECKED
                    viewModel.setCheckedItem(fileData = item, isSelected = true)
                }
            },
            onTextMoreClick = { showMenu.value = true }
        )
        if (showMenu.value) {
            // The sheet gets this cell's remembered coroutine scope and the whole paging list
            // along with the item.
            showMoreBottomSheet(
                onCloseRequest = {
                    showMenu.value = false
                },
                state = sheetState,
                fileData = item,
                items = items,
                coroutineScope = coroutineScope,
                screen = screen.screenName,
                alias = "thumb_more"
            )
        }
    }
}
