package app.viewer.viewmodel

import org.orbitmvi.orbit.syntax.Syntax

/**
 * [FileAction.StartOriginalViewer] 소비.
 */
class EmitOnAction2(private val action: FileAction.StartOriginalViewer) {
    /** @see EmitOnAction2 */
    suspend fun Syntax<ViewerState, FileSideEffect>.invoke() {
        // The action's file is passed through unchanged to the side effect.
        postSideEffect(FileSideEffect.StartOriginalViewer(action.file))
    }
}
