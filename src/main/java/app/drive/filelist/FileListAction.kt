/*
 * User actions from the file list screen as a sealed hierarchy, so a when expression over them can
 * cover every case without an else branch.
 */
package app.drive.filelist

import app.drive.list.FileTreeListData
import app.drive.list.SortOrder
import com.rennedex.works.drive.data.model.list.Filter
import com.rennedex.works.drive.data.model.list.ViewType
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType

sealed class FileListAction {
    data class FilterChanged(val filter: Filter) : FileListAction()
    data object OnSelectionModeCloseClick : FileListAction()
    data object SelectAll : FileListAction()
    data object UnselectAll : FileListAction()
    data class ToolbarMenuClicked(val toolbarMenuType: ToolbarMenuType) : FileListAction()
    /**
     * Carries its target FileTreeListData; MoveToParent below carries nothing, so its destination
     * must come from state the handler holds.
     */
    data class MoveToAncestor(val fileTreeListData: FileTreeListData) : FileListAction()
    data object MoveToParent : FileListAction()
    data object OnFabClicked : FileListAction()
    data object OnOrderOpened : FileListAction()
    data object OnPathOpened : FileListAction()
    data class OrderChanged(val order: SortOrder) : FileListAction()
    data class ViewTypeChange(val viewType: ViewType) : FileListAction()
}
