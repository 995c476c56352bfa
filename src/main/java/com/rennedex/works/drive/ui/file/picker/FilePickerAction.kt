/*
 * The actions the file picker screen can take: each is a subclass that carries the folder, filter,
 * sort order, file id or error code it concerns, or no data at all.
 */
package com.rennedex.works.drive.ui.file.picker

import com.rennedex.works.drive.data.model.list.Filter
import app.drive.list.BasicFileData
import app.drive.list.SortOrder

/**
 * Because the class is sealed, a when over these actions can cover every case without an else
 * branch.
 */
sealed class FilePickerAction {
    data class OnFolderChanged(val fileData: BasicFileData) : FilePickerAction()
    data class FilterChanged(val filter: Filter) : FilePickerAction()
    data class OrderChanged(val order: SortOrder) : FilePickerAction()
    data object StartAddNewFolder : FilePickerAction()
    data class OpenFile(val fileId: String?) : FilePickerAction()
    data object DoAction : FilePickerAction()
    data object StartSearch : FilePickerAction()
    data class OnError(val errorCode: String) : FilePickerAction()
    data object Cancel : FilePickerAction()
    data object MoveFolder : FilePickerAction()
    data object OnSourcePermissionDialogConfirm : FilePickerAction()
}
