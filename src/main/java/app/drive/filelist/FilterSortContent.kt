/*
 * Draws the single filter or sort control in the file list toolbar row and reports changes as
 * FileListActions. The when picks one control by priority: a set filter hides sorting, selection
 * mode hides everything else, and sorting shows only when an order exists. With order options it
 * is a menu, otherwise a plain toggle.
 */
package app.drive.filelist

import androidx.compose.runtime.Composable
import app.drive.list.SortOrder
import com.rennedex.works.drive.data.model.list.Filter
import app.orderfilter.FilterBy
import app.orderfilter.OrderBy
import androidx.compose.foundation.layout.RowScope
import com.rennedex.works.drive.support.ui.bottomsheet.BottomSheetMenuType

class FilterSortContent(
    private val filter: Filter?,
    private val isLocked: Boolean,
    private val onAction: (FileListAction) -> Unit,
    private val isSelecting: Boolean,
    private val order: SortOrder?,
    private val orderOptions: List<BottomSheetMenuType>?,
    private val scope: RowScope,
) {

    @Composable
    fun drawFilterSort() {
        // A locked list still shows the control, but passes it as disabled, or as not selected for
        // the filter.
        val enabled = !isLocked
        when {
            filter != null -> FilterBy(
                filter = filter,
                selected = enabled,
                onSelected = { onFilterChanged(onAction, it) },
            )
            // Example: with a null filter, isSelecting true and an order set, nothing is drawn.
            isSelecting -> Unit
            order != null -> {
                when {
                    orderOptions != null -> OrderBy(
                        order = order,
                        list = orderOptions,
                        enabled = enabled,
                        onOpen = { clearFilter(onAction) },
                        onSelected = { onOrderSelected(onAction, it) },
                    )
                    else -> OrderBy(
                        order = order,
                        enabled = enabled,
                        onToggle = { onOrderChanged(onAction, it) },
                    )
                }
            }
        }
    }

    private fun onFilterChanged(onAction: (FileListAction) -> Unit, filter: Filter) {
        onAction(FileListAction.FilterChanged(filter))
    }

    /**
     * Passed as OrderBy's onOpen; it only reports OnOrderOpened and changes no filter here.
     */
    private fun clearFilter(onAction: (FileListAction) -> Unit) {
        onAction(FileListAction.OnOrderOpened)
    }

    /**
     * Menu selection and toggle both end in the same OrderChanged action.
     */
    private fun onOrderSelected(onAction: (FileListAction) -> Unit, order: SortOrder) {
        onAction(FileListAction.OrderChanged(order))
    }

    private fun onOrderChanged(onAction: (FileListAction) -> Unit, newOrder: SortOrder) {
        onAction(FileListAction.OrderChanged(newOrder))
    }
}
