/*
 * Forwards the ShowRenameDialog action's file id unchanged into the matching side effect, leaving
 * the viewer state untouched.
 */
package app.viewer.viewmodel

import org.orbitmvi.orbit.syntax.Syntax

/**
 * [FileAction.ShowRenameDialog] 소비.
 */
class EmitShowRenameDialogSideEffect(private val action: FileAction.ShowRenameDialog) {
    /** @see EmitShowRenameDialogSideEffect */
    suspend fun Syntax<ViewerState, FileSideEffect>.invoke() {
        postSideEffect(FileSideEffect.ShowRenameDialog(action.fileId))
    }
}
