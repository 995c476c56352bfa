package app.viewer.viewmodel

import org.orbitmvi.orbit.syntax.Syntax

/**
 * [FileAction.StartOfficeViewer] 소비.
 */
class EmitStartOfficeViewerSideEffect(private val action: FileAction.StartOfficeViewer) {
    /** @see EmitStartOfficeViewerSideEffect */
    suspend fun Syntax<ViewerState, FileSideEffect>.invoke() {
        // Only docViewerVersion is read from the state; the file id and edit mode come from the action.
        postSideEffect(FileSideEffect.StartOfficeViewer(action.fileId, state.docViewerVersion, action.isEditMode))
    }
}
