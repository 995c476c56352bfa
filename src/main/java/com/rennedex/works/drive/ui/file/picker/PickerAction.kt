/*
 * Sealed hierarchy of picker actions: objects stand for signals and errors that need no arguments,
 * while data classes carry a FileTreeInfo, folder id or PickerType, and sealing lets a when over
 * PickerAction be exhaustive without an else branch.
 */
package com.rennedex.works.drive.ui.file.picker

import app.drive.list.FileTreeInfo

sealed class PickerAction {
    data object PopBack : PickerAction()
    data object OnCancel : PickerAction()
    data class OnConfirm(
        val fileInfo: FileTreeInfo,
        val folderName: String?,
        val type: PickerType
    ) : PickerAction()

    data object CopySameLocationError : PickerAction()
    data object MoveSameLocationError : PickerAction()
    data object NoFolderInfoError : PickerAction()
    data class StartAddNewFolder(
        val folderId: String
    ) : PickerAction()

    data class MoveFolder(
        val fileInfo: FileTreeInfo
    ) : PickerAction()

    data object StartSearch : PickerAction()

    data class OpenDocumentFile(
        val fileInfo: FileTreeInfo,
        val fileId: String?,
    ) : PickerAction()

    /**
     * Unlike OpenDocumentFile, this takes a plain folderId instead of a FileTreeInfo.
     */
    data class CreateDocumentFile(
        val type: PickerType,
        val folderId: String,
        val isEditable: Boolean,
    ) : PickerAction()
}
