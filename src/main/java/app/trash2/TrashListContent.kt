/*
 * Draws one row of a paged trash list in Compose and routes its interactions. The row looks up the
 * `TrashFile` at the index, renders it with `FileListItem`, and hands clicks and long presses to
 * the view models and screen. A per-row `showMenu` flag is set by the trailing "more" action and
 * cleared on dismiss. That flag decides whether the bottom sheet is composed. A null paging slot
 * renders nothing.
 */
package app.trash2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.paging.compose.LazyPagingItems
import app.drive.filelist.FileListItem
import app.drive.filelist.MoreSelectableTrailingContent
import app.inject.LogHolder
import app.trash.TrashEditViewModel
import app.trash.renderTrashFileInfo
import app.trash.showMoreBottomSheet
import com.rennedex.works.drive.common.api.model.TrashFile
import com.rennedex.works.drive.ui.trash.CheckedState
import kotlinx.coroutines.CoroutineScope
import org.orbitmvi.orbit.compose.collectAsState

class TrashListContent(
    private val pagingItems: LazyPagingItems<TrashFile>,
    private val editState: TrashEditViewModel,
    private val viewModel: TrashMyViewModel,
    private val screen: TrashMyScreen,
    private val sheetState: SheetState,
    private val scope: CoroutineScope
) {
    /**
     * Lets the instance be called like a function from a lazy list's item block, passing the item
     * scope and index through.
     */
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        renderListItem(lazyItemScope, index)
    }

    @Composable
    fun renderListItem(lazyItemScope: LazyItemScope, i: Int) {
        val trashFile = pagingItems[i]
        if (trashFile != null) {
            // Remembered per row, so the menu stays open across recompositions until dismissed.
            val showMenu = remember { mutableStateOf(false) }
            // Reads false until the edit-mode LiveData first emits.
            val isEditMode = editState.isEditMode.observeAsState(false)
            // Read once per composition; the click lambda toggles to the opposite of this captured
            // value.
            val checkedItem = viewModel.isCheckedItem(trashFile)
            val tabState = viewModel.collectAsState().value
            val id = trashFile.trashFileId
            val itemName = trashFile.fileName
            val category = trashFile.fileCategory
            // Keyed on the captured values, so a change to `checkedItem` or `tabState` rebuilds
            // the lambda. Without the keys, a stale checked flag would toggle the wrong way. The
            // String argument is ignored.
            val onItemClick = remember(isEditMode, viewModel, trashFile, checkedItem, screen, tabState) {
                { _: String ->
                    OnItemClickLambda(viewModel, trashFile, checkedItem, screen, tabState, isEditMode)
                }
            }
            val onItemLongPress = remember(isEditMode, screen, editState, viewModel, trashFile) {
                { _: String ->
                    OnItemLongPressLambda(screen, editState, viewModel, trashFile, isEditMode)
                }
            }
            FileListItem(
                id,
                itemName,
                null,
                null,
                null,
                category,
                false,
                false,
                null,
                { renderTrashFileInfo(trashFile) },
                {
                    // Logs the tap with the tab-dependent category before opening the menu.
                    val onMoreClick = remember(screen, tabState) {
                        {
                            LogHolder.sendLog(screen.screenName, screen.getCategory(tabState), "more")
                            showMenu.value = true
                        }
                    }
                    MoreSelectableTrailingContent(isEditMode.value, true, checkedItem, onMoreClick)
                },
                null,
                checkedItem,
                false,
                null,
                onItemClick,
                onItemLongPress
            )
            if (showMenu.value) {
                // Needs no keys because `showMenu` is itself a remembered, stable state object.
                val onDismiss = remember { { HideMenuLambda(showMenu) } }
                showMoreBottomSheet(
                    onDismiss,
                    sheetState,
                    trashFile,
                    pagingItems,
                    scope,
                    screen.screenName,
                    screen.getMoreCategory(tabState)
                )
            }
        }
    }

    // In edit mode a click toggles the item's check; otherwise it opens the file.
    private fun OnItemClickLambda(
        trashMyViewModel: TrashMyViewModel,
        trashFile: TrashFile,
        isChecked: Boolean,
        screen: TrashMyScreen,
        tabState: TrashMyTabState,
        isEditMode: State<Boolean>
    ) {
        // Reads edit mode through the `State` at click time, not at composition, so a mode change
        // between the two is honoured.
        if (isEditMode.value) {
            trashMyViewModel.setCheckedItem(trashFile, !isChecked)
        } else {
            screen.onFileSelected(trashFile, screen.getCategory(tabState))
        }
    }

    // A long press outside edit mode enters edit mode with this item checked.
    private fun OnItemLongPressLambda(
        screen: TrashMyScreen,
        editState: TrashEditViewModel,
        viewModel: TrashMyViewModel,
        trashFile: TrashFile,
        isEditMode: State<Boolean>
    ) {
        // A long press while already in edit mode does nothing.
        if (!isEditMode.value) {
            LogHolder.sendLog(screen.screenName, "long_press", "edit")
            editState.isEditMode.p(true)
            editState.checkedState.p(CheckedState.PARTLY_CHECKED)
            // Checks the item unconditionally, unlike a click, which toggles it.
            viewModel.setCheckedItem(trashFile, true)
        }
    }

    /**
     * Clearing the flag removes the sheet on the next recomposition, since the row reads
     * `showMenu` before composing it.
     */
    private fun HideMenuLambda(showMenu: MutableState<Boolean>) {
        showMenu.value = false
    }
}
