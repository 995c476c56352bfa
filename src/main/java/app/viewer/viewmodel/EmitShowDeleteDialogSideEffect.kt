/*
 * Forwards the ShowDeleteDialog action's file id unchanged into the matching side effect, leaving
 * the viewer state untouched.
 */
package app.viewer.viewmodel

import org.orbitmvi.orbit.syntax.Syntax

/**
 * [FileAction.ShowDeleteDialog] 소비.
 */
class EmitShowDeleteDialogSideEffect(private val action: FileAction.ShowDeleteDialog) {
    /** @see EmitShowDeleteDialogSideEffect */
    suspend fun Syntax<ViewerState, FileSideEffect>.invoke() {
        postSideEffect(FileSideEffect.ShowDeleteDialog(action.fileId))
    }
}
