package app.drive.filelist

import app.drive.list.ListData

sealed class SelectionEvent {
    data class SelectAll(val list: List<ListData>): SelectionEvent()
    data object OnSelectAll: SelectionEvent()
    data object OnUnselectAll: SelectionEvent()
    data class OnItemCountChanged(val count: Int): SelectionEvent()
    data class OnFolderChanged(val fileId: String): SelectionEvent()
    data class SelectChange(val listData: ListData, val toSelect: Boolean): SelectionEvent()
    /**
     * isSolrezaRoot and isCollectionList default to false, so callers that only switch the mode
     * need pass just toSelectionMode.
     */
    data class SelectionModeChange(val toSelectionMode: Boolean, val isSolrezaRoot: Boolean = false, val isCollectionList: Boolean = false): SelectionEvent()
}
