/*
 * Chooses the control shown above a folder's contents from the selection state's folder type.
 * Personal-root and ordinary folders get a sort-order chooser, the SOLREZA_ROOT folder gets a
 * filter chooser, and any other type gets nothing. Each choice goes to the view model as a picker
 * action and is then logged as a feature location.
 */
package com.rennedex.works.drive.ui.file.picker

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.rennedex.works.drive.data.model.list.Filter
import com.rennedex.works.drive.data.model.list.FolderType
import app.drive.list.SortOrder
import filelist.toQueryKey
import filelist.toSortKey
import app.orderfilter.FilterBy
import app.orderfilter.OrderBy

internal class FolderContentRenderer(
    private val viewModel: FilePickerViewModel,
    private val state: MutableState<PickerState>,
) {
    @Composable
    fun renderFolderContent() {
        when (state.getSelectionState().folderType) {
            FolderType.MY_ROOT, FolderType.FOLDER -> {
                OrderBy(
                    currentSort = state.getSelectionState().sortOrder,
                    availableOrders = viewModel.availableOrderTypeList,
                    onToggleOrder = { dispatchSort(viewModel) },
                    onSelectOrder = { dispatchFolderSelect(viewModel, it) },
                )
            }

            FolderType.SOLREZA_ROOT -> {
                FilterBy(
                    currentFilter = state.getSelectionState().filter,
                    enable = true,
                    onSelectFilter = { dispatchFilterSelect(viewModel, it) },
                )
            }

            else -> Unit
        }
    }

    /**
     * Toggling only logs the "sort" location; this method dispatches no picker action, so the view
     * model's order is not changed here.
     */
    private fun dispatchSort(viewModel: FilePickerViewModel) {
        viewModel.trackFeatureLocation("sort")
    }

    private fun dispatchFolderSelect(
        viewModel: FilePickerViewModel,
        it: SortOrder,
    ) {
        viewModel.onAction(PickerAction.OrderChanged(it))
        // Inside let, it is the sort key, not the SortOrder. Tracking runs only when toSortKey
        // gives a non-null key, but the order change above is dispatched either way.
        it.orderBy.toSortKey()?.let {
            viewModel.trackFeatureLocation(it)
        }
    }

    private fun dispatchFilterSelect(
        viewModel: FilePickerViewModel,
        it: Filter,
    ) {
        viewModel.onAction(PickerAction.FilterChanged(it))
        // The filter's query key is also used as the tracked location name, so every filter choice
        // is logged.
        viewModel.trackFeatureLocation(it.toQueryKey())
    }
}
