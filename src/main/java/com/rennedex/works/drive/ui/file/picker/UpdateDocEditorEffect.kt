package com.rennedex.works.drive.ui.file.picker

import org.orbitmvi.orbit.syntax.Syntax
import viewmodel.FilePickerState

internal class UpdateDocEditorEffect(
    private val viewModel: FilePickerViewModel,
    private val scope: Syntax<FilePickerState, PickerAction>,
    private val pickerType: PickerType,
    private val folderId: String,
) {
    suspend fun invokeWithFlag(
        activeUser: Boolean,
        version: Int,
    ) {
        // The Int is looked up as its decimal string, e.g. 2 as "2"; folderId is sent as fileId.
        val docVersion = viewModel.documentViewerHelper.getDocumentVersion(version.toString())
        // The new editor is used only when the flag is set and the version is "v2"
        scope.postSideEffect(
            PickerAction.CreateDocumentFile(
                type = pickerType,
                folderId = folderId,
                isEditable = activeUser && docVersion == "v2",
            ),
        )
    }
}
