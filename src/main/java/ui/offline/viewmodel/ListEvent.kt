/*
 * Sealed set of events that repeats ListEffect's three cases and adds OrderChanged and
 * ViewTypeChange, each carrying the new sort order or view type.
 */
package ui.offline.viewmodel

import app.drive.list.SortOrder
import com.rennedex.works.drive.data.model.list.ViewType

sealed class ListEvent{
    data class StartViewer(val fileId: String): ListEvent()
    data object StartSetting: ListEvent()
    data object Finish :ListEvent()
    data class OrderChanged(val order: SortOrder) : ListEvent()
    data class ViewTypeChange(val viewType: ViewType) : ListEvent()
}
