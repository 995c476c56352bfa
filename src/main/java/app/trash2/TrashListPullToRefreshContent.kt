/*
 * Chooses what the trash list area shows based on the item count and the paging load states. It
 * shows an empty page, a header with a loading skeleton, nothing at all, or the list or grid with
 * drag selection. It can also publish the empty state to TrashEditViewModel for the MyTab tab.
 * Checking and unchecking always go through TrashMyViewModel, and edit mode is switched on through
 * TrashEditViewModel.
 */
package app.trash2

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.drive.filelist.GridSkeleton
import app.drive.filelist.ListSkeleton
import app.drive.list2.dragSelect
import app.inject.LogHolder
import app.trash.TrashEditViewModel
import app.trash.TrashTab
import com.rennedex.works.drive.common.api.model.TrashFile
import com.rennedex.works.drive.data.model.list.ViewType
import com.rennedex.works.drive.support.ui.emptypage.EmptyPageType
import com.rennedex.works.drive.ui.trash.CheckedState
import emptypage.FullScreenEmptyPage
import org.orbitmvi.orbit.compose.collectAsState

@OptIn(ExperimentalMaterial3Api::class)
class TrashListPullToRefreshContent(
    private val items: LazyPagingItems<TrashFile>,
    private val notifyEmpty: Boolean,
    private val editViewModel: TrashEditViewModel,
    private val viewModel: TrashMyViewModel,
    private val lazyGridState: LazyGridState,
    private val screen: TrashMyScreen,
    private val sheetState: SheetState
) {

    @Composable
    fun renderContent(scope: BoxScope) {
        // Empty means no items and a refresh that is not Loading, so zero items after a refresh
        // Error also counts as empty.
        val emptyState = items.itemCount == 0 && items.loadState.refresh != LoadState.Loading
        if (notifyEmpty) {
            // The pair is written on every composition while notifyEmpty is true, and it carries
            // false whenever items exist or a load is running.
            editViewModel.emptyInfo.value = TrashTab.MyTab to emptyState
        }

        when {
            emptyState -> {
                val emptyPageType = EmptyPageType.EMPTY_TRASH_MY_LIST
                FullScreenEmptyPage(type = emptyPageType) {
                }
            }
            // The skeleton shows only when nothing has loaded yet, the source refresh is Loading,
            // and the append end has not been reached.
            items.itemCount == 0 && items.loadState.source.refresh == LoadState.Loading && !items.loadState.append.endOfPaginationReached -> {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    showHeaderView(screen, modifier = Modifier.padding(start = 18.dp, top = 10.dp, end = 18.dp))
                    when (viewModel.collectAsState().value.viewType) {
                        ViewType.LIST -> ListSkeleton()
                        ViewType.GRID -> GridSkeleton()
                    }
                }
            }
            // Only reached with zero items and a refresh still Loading, when the source is not
            // loading or the end has been reached; in that case nothing is drawn.
            items.itemCount == 0 -> {
                // DO NOTHING
            }
            else -> {
                val state = viewModel.collectAsState().value
                val isEdit by editViewModel.isEditMode.observeAsState(false)
                // Returns the item's new checked state. Outside edit mode it turns edit mode on
                // and returns true. In edit mode a checked item becomes unchecked and returns
                // false.
                val onItemCheckToggle = remember(isEdit, screen, editViewModel, viewModel) {
                    { it: TrashFile ->
                        if (!isEdit) {
                            LogHolder.sendEvent(getScreenName(screen), "long_press", "edit")
                            editViewModel.isEditMode.value = true
                            editViewModel.checkedState.value = CheckedState.PARTLY_CHECKED
                            viewModel.setCheckedItem(it, true)
                            true
                        } else {
                            val checked = viewModel.isCheckedItem(it)
                            viewModel.setCheckedItem(it, !checked)
                            !checked
                        }
                    }
                }

                // Unlike the toggle, this sets an explicit value for each item the drag passes
                // over.
                val onItemChecked = remember(viewModel) {
                    { it: TrashFile, checked: Boolean -> viewModel.setCheckedItem(it, checked) }
                }

                // The same drag-select modifier, built with a header count of 1, is handed to
                // whichever layout is chosen below.
                val modifier = Modifier.dragSelect(lazyGridState, items, onItemCheckToggle, onItemChecked, headerCount = 1)

                // The view type comes from the view model state, so switching it swaps the list
                // and grid layouts while keeping the same items and grid state.
                when (state.viewType) {
                    ViewType.LIST -> showTrashList(screen, sheetState, items, modifier, lazyGridState)
                    ViewType.GRID -> showTrashGridList(screen, sheetState, items, modifier, lazyGridState)
                }
            }
        }
    }
}
