/*
 * Immutable screen state. By default it holds a default SelectionState, sorts descending by
 * modified time, shows items as a list, and is not marked empty.
 */
package ui.offline.viewmodel

import app.drive.list.SortOrder
import app.drive.list2.SelectionState
import com.rennedex.works.drive.data.model.list.AscDesc
import com.rennedex.works.drive.data.model.list.OrderByType
import com.rennedex.works.drive.data.model.list.ViewType

data class OfflineAccessState (
    val selectionState: SelectionState = SelectionState(),
    val order: SortOrder = SortOrder(OrderByType.MODIFIED_TIME, AscDesc.DESC),
    val viewType: ViewType = ViewType.LIST,
    val isEmpty: Boolean = false
)
