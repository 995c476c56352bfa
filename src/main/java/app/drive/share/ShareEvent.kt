/*
 * User actions the share screen can report, kept as one sealed set so a handler can match every
 * case exhaustively; most carry no data, while the rest carry the new folder, filter, order, view
 * type or clicked toolbar menu.
 */
package app.drive.share

import app.drive.list.SortOrder
import com.rennedex.works.drive.data.model.list.Filter
import com.rennedex.works.drive.data.model.list.ViewType
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType

sealed class ShareEvent {
    data object StartSearch : ShareEvent()
    /**
     * Carries both the numeric location and the file id of the folder now shown.
     */
    data class OnFolderChanged(val resourceLocation : Int, val fileId: String) : ShareEvent()
    data class OnToolbarMenuClicked(val type : ToolbarMenuType) : ShareEvent()
    data class FilterChanged(val filter : Filter) : ShareEvent()
    data class OrderChanged(val order : SortOrder) : ShareEvent()
    data class ViewTypeChange(val viewType : ViewType) : ShareEvent()
    data object OnSelectAllClick : ShareEvent()
    data object OnSelectNoneClick : ShareEvent()
    data object OnSelectionModeCloseClick : ShareEvent()
    data object OnPathOpened: ShareEvent()
    data object OnPathSelected: ShareEvent()
    data object OnOrderOpened : ShareEvent()

    data object OnFabClicked : ShareEvent()

}
