package app.viewer.viewmodel

import Od.d_2

/**
 * [FileAction.StartOfficeViewer] 소비.
 */
class EmitOnAction3(private val action: FileAction.StartOfficeViewer) {
    /** @see EmitOnAction3 */
    suspend fun d_2<ViewerState, FileSideEffect>.invoke() {
        // Only docViewerVersion is read from b(); the file id and edit mode come from the action.
        c(FileSideEffect.StartOfficeViewer(action.fileId, b().docViewerVersion, action.isEditMode))
    }
}
