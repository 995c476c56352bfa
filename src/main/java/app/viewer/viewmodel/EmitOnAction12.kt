package app.viewer.viewmodel

import org.orbitmvi.orbit.syntax.Syntax

/**
 * [FileAction.ShowDeleteDialog] 소비.
 */
class EmitOnAction12(private val action: FileAction.ShowDeleteDialog) {
    /** @see EmitOnAction12 */
    suspend fun Syntax<ViewerState, FileSideEffect>.invoke() {
        // The delete dialog receives just the file id from the action.
        postSideEffect(FileSideEffect.ShowDeleteDialog(action.fileId))
    }
}
