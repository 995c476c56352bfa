/*
 * Forwards the StartShare action's file unchanged into the matching side effect; state stays
 * untouched.
 */
package app.viewer.viewmodel

import org.orbitmvi.orbit.syntax.Syntax

/**
 * [FileAction.StartShare] 소비.
 */
class EmitStartShareSideEffect(private val action: FileAction.StartShare) {
    /** @see EmitStartShareSideEffect */
    suspend fun Syntax<ViewerState, FileSideEffect>.invoke() {
        postSideEffect(FileSideEffect.StartShare(action.file))
    }
}
