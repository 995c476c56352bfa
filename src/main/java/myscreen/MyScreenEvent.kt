/*
 * Data classes carry the value the user picked (folder, order, view type or toolbar menu); data
 * objects are payload-free signals matched by identity.
 */
package myscreen

import app.drive.list.SortOrder
import com.rennedex.works.drive.data.model.list.ViewType
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType

/** What the My tab hands its ViewModel (MyScreenViewModel.onAction). */
sealed class MyScreenEvent {
    /**
     * The resource location may be null, while the file id is always required.
     */
    data class OnFolderChanged(val resourceLocation: Int?, val fileId: String) : MyScreenEvent()
    data class OrderChanged(val order: SortOrder) : MyScreenEvent()
    data class ViewTypeChange(val viewType: ViewType) : MyScreenEvent()
    data class OnToolbarMenuClicked(val type: ToolbarMenuType) : MyScreenEvent()
    data object StartSearch : MyScreenEvent()
    data object OnPathOpened : MyScreenEvent()
    data object OnPathSelected : MyScreenEvent()
    data object OnOrderOpened : MyScreenEvent()
    data object OnFabClicked : MyScreenEvent()
    data object OnSelectionModeCloseClick : MyScreenEvent()
    data object OnSelectAllClick : MyScreenEvent()
    data object OnSelectNoneClick : MyScreenEvent()
}
