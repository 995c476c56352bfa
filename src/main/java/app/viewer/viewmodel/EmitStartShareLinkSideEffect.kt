/*
 * Forwards the StartShareLink action's file unchanged into the matching side effect; no state is
 * read.
 */
package app.viewer.viewmodel

import org.orbitmvi.orbit.syntax.Syntax

/**
 * [FileAction.StartShareLink] 소비.
 */
class EmitStartShareLinkSideEffect(private val action: FileAction.StartShareLink) {
    /** @see EmitStartShareLinkSideEffect */
    suspend fun Syntax<ViewerState, FileSideEffect>.invoke() {
        postSideEffect(FileSideEffect.StartShareLink(action.file))
    }
}
