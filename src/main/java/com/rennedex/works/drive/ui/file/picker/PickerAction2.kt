package com.rennedex.works.drive.ui.file.picker

import com.rennedex.works.drive.data.model.list.Filter
import app.drive.list.BasicFileData
import app.drive.list.SortOrder

/**
 * Sealed, so an exhaustive when over these actions must handle each subtype; a new action breaks
 * such handlers until added.
 */
sealed class PickerAction2 {
    data class OnFolderChanged(val fileData: BasicFileData) : PickerAction2()
    data class FilterChanged(val filter: Filter) : PickerAction2()
    data class OrderChanged(val order: SortOrder) : PickerAction2()
    data object StartAddNewFolder : PickerAction2()
    /**
     * fileId is nullable, so handlers must accept an open request without an id.
     */
    data class OpenFile(val fileId: String?) : PickerAction2()
    data object DoAction : PickerAction2()
    data object StartSearch : PickerAction2()
    data class OnError(val errorCode: String) : PickerAction2()
    data object Cancel : PickerAction2()
    data object MoveFolder : PickerAction2()
    data object OnSourcePermissionDialogConfirm : PickerAction2()
}
