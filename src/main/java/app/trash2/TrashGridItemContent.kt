/*
 * Renders one trash file as a grid cell whose click, long-press and more actions depend on edit
 * mode and the item's checked state in TrashMyViewModel. A long press outside edit mode switches
 * on edit mode and checks that item. The more button opens a bottom sheet of task actions for the
 * file. The sheet stays open until it is dismissed.
 */
package app.trash2

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.paging.compose.LazyPagingItems
import app.drive.filelist.FileGridItem
import app.inject.LogHolder
import app.trash.TaskSheetContent
import app.trash.TrashEditViewModel
import com.rennedex.works.drive.common.api.model.TrashFile
import com.rennedex.works.drive.ui.trash.CheckedState
import kotlinx.coroutines.CoroutineScope
import org.orbitmvi.orbit.compose.collectAsState

@OptIn(ExperimentalMaterial3Api::class)
class TrashGridItemContent(
    private val items: LazyPagingItems<TrashFile>,
    private val editViewModel: TrashEditViewModel,
    private val viewModel: TrashMyViewModel,
    private val screen: TrashMyScreen,
    private val sheetState: SheetState,
    private val scope: CoroutineScope
) {

    @Composable
    fun renderItem(itemScope: LazyGridItemScope, index: Int) {
        // A null entry is a page that has not loaded yet, so the cell renders nothing until the
        // data arrives.
        val trashFile = items[index] ?: return
        // Remembered per cell, this flag is the only thing that controls whether this item's task
        // sheet is shown.
        val isMoreMenu = remember { mutableStateOf(false) }
        val isEdit by editViewModel.isEditMode.observeAsState(false)
        // The checked state is read again on every recomposition, so a change in the view model
        // redraws the cell.
        val isChecked = viewModel.isCheckedItem(trashFile)
        val state = viewModel.collectAsState().value

        FileGridItem(
            displayName = trashFile.fileName,
            id = trashFile.solrezaDriveId,
            thumbnailUrl = null,
            fileCategory = trashFile.fileCategory,
            isFavorite = false,
            isShared = false,
            isEdit = isEdit,
            isChecked = isChecked,
            onItemClick = remember(isEdit, viewModel, trashFile, isChecked, screen, state) {
                {
                    // Outside edit mode, a click opens the file using the category taken from the
                    // current screen state.
                    if (isEdit) {
                        // If the item is checked in edit mode, a click sets it to false, and the
                        // next click sets it back to true.
                        viewModel.setCheckedItem(trashFile, !isChecked)
                    } else {
                        onFileSelected(screen, trashFile, screen.getCategory(state))
                    }
                }
            },
            onItemLongPress = remember(screen, editViewModel, viewModel, trashFile) {
                {
                    // Long presses made while already in edit mode do nothing, so they cannot
                    // reset the selection mode.
                    if (!isEdit) {
                        LogHolder.sendEvent(getScreenName(screen), "long_press", "edit")
                        editViewModel.isEditMode.value = true
                        // PARTLY_CHECKED reflects that exactly one item has just been checked.
                        editViewModel.checkedState.value = CheckedState.PARTLY_CHECKED
                        viewModel.setCheckedItem(trashFile, true)
                    }
                }
            },
            onMoreClick = remember(screen, state) {
                {
                    // The event is logged with the screen's current category before the sheet
                    // opens.
                    LogHolder.sendEvent(getScreenName(screen), screen.getCategory(state), "more")
                    isMoreMenu.value = true
                }
            }
        )

        // The sheet is composed only while the flag is true; its onDismiss sets the flag back to
        // false, which removes it.
        when (isMoreMenu.value) {
            true -> {
                TaskSheetContent(
                    onDismiss = remember { { isMoreMenu.value = false } },
                    sheetState = sheetState,
                    sourceFile = trashFile,
                    files = items,
                    scope = scope,
                    category = "List_trash_all",
                    sheetCategory = screen.getMoreCategory(state)
                )
            }

            false -> {

            }
        }
    }
}
