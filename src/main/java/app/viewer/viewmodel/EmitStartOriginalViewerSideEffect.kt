/*
 * Forwards the StartOriginalViewer action's file unchanged into the matching side effect, leaving
 * the viewer state untouched.
 */
package app.viewer.viewmodel

import org.orbitmvi.orbit.syntax.Syntax

/**
 * [FileAction.StartOriginalViewer] 소비.
 */
class EmitStartOriginalViewerSideEffect(private val action: FileAction.StartOriginalViewer) {
    /** @see EmitStartOriginalViewerSideEffect */
    suspend fun Syntax<ViewerState, FileSideEffect>.invoke() {
        postSideEffect(FileSideEffect.StartOriginalViewer(action.file))
    }
}
