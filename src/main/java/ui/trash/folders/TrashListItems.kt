/*
 * Renders one trash entry as a list row with a thumbnail, a selectable trailing control and a
 * "more" bottom sheet, following the same click rules as the grid cell. Edit mode arrives as a
 * State passed in by the caller. The sheet runs in a coroutine scope supplied at construction, not
 * one remembered per row. Taps toggle selection in edit mode or open the item otherwise, and long
 * presses start edit mode with the pressed item selected.
 */
package ui.trash.folders

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.paging.compose.LazyPagingItems
import com.rennedex.works.drive.R
import com.rennedex.works.drive.common.api.model.TrashFile
import com.rennedex.works.drive.ui.trash.CheckedState
import app.ui.common.ToastHelper
import filelist.FileListItem
import filelist.MoreSelectableTrailingContent
import app.inject.LogHolder
import kotlinx.coroutines.CoroutineScope
import org.orbitmvi.orbit.compose.collectAsState
import app.trash.TrashEditViewModel
import trash.renderTrashThumbnail
import trash.showMoreBottomSheet

class TrashListItems(
    private val items: LazyPagingItems<TrashFile>,
    private val viewModel: TrashFoldersViewModel,
    private val isEditMode: State<Boolean>,
    private val screen: TrashFoldersScreen,
    private val editViewModel: TrashEditViewModel,
    private val sheetState: SheetState,
    private val scope: CoroutineScope
) {

    @Composable
    fun renderItem(scope: LazyGridItemScope, index: Int) {
        // Placeholder slots from the paging list return null, and the row is skipped until the
        // item loads.
        val item = items[index] ?: return
        // Per-row flag that keeps the sheet open across recompositions until its close request
        // resets it.
        val showListMoreMenu = remember { mutableStateOf(value = false) }
        // Checked state and view state are read once per composition and captured by the click handlers
        val isChecked = viewModel.isCheckedItem(item)
        val viewState = viewModel.collectAsState().value
        FileListItem(
            id = item.trashFileId,
            name = item.fileName,
            fileSize = null,
            fileCategory = item.fileCategory,
            trailingContent = {
                if (!viewModel.isSelectedFolderDeleted(item.deleteUserId)) {
                    // The trailing control is omitted for entries whose deleted-folder check is
                    // true, so those rows offer no more button. Its click logs the screen name and
                    // view name before opening the sheet.
                    MoreSelectableTrailingContent(
                        isSelectable = isEditMode.value,
                        isDownloadIndicator = true,
                        isSelected = isChecked,
                        onMoreClick = {
                            LogHolder.logEvent(
                                logNamespace = screen.screenName,
                                alias = screen.viewTypeName(viewState),
                                value = "more"
                            )
                            showListMoreMenu.value = true
                        }
                    )
                }
            },
            thumbnailContent = {
                renderTrashThumbnail(fileData = item)
            },
            isSelected = isChecked,
            onItemClick = {
                if (viewModel.isSelectedFolderDeleted(item.deleteUserId)) {
                    // Taps and long presses on deleted-folder entries only show a toast; the
                    // lambda returns before any selection or navigation.
                    ToastHelper.showResource(id = R.string.trash_directory_deleted_toast)
                    return@FileListItem
                }
                if (isEditMode.value) {
                    // Sends the opposite of the isChecked captured at composition, so successive
                    // taps alternate true and false once each change recomposes the row.
                    viewModel.setCheckedItem(fileData = item, isSelected = !isChecked)
                } else {
                    // Outside edit mode the tap opens the item, passing the view name derived from
                    // the view state read at composition.
                    screen.handleSelection(fileData = item, viewName = screen.viewTypeName(viewState))
                }
            },
            onItemLongClick = {
                if (viewModel.isSelectedFolderDeleted(item.deleteUserId)) {
                    ToastHelper.showResource(id = R.string.trash_directory_deleted_toast)
                    return@FileListItem
                }
                if (!isEditMode.value) {
                    // The long press is logged first, then edit mode is switched on and the
                    // checked state is set to partly checked before this item is selected. When
                    // edit mode is already on, a long press does nothing.
                    LogHolder.logEvent(logNamespace = screen.screenName, alias = "long_press", value = "edit")
                    editViewModel.isEditMode.value = true
                    editViewModel.checkedState.value = CheckedState.PARTLY_CHECKED
                    viewModel.setCheckedItem(fileData = item, isSelected = true)
                }
            }
        )
        // Set only by the trailing more button after it logs the click.
        if (showListMoreMenu.value) {
            // this.scope refers to the constructor's CoroutineScope, because renderItem's
            // parameter named scope shadows it with the LazyGridItemScope.
            showMoreBottomSheet(
                onCloseRequest = {
                    showListMoreMenu.value = false
                },
                state = sheetState,

                fileData = item,
                items = items,
                coroutineScope = this.scope,
                screen = screen.screenName,
                alias = "list_more"
            )
        }
    }
}
