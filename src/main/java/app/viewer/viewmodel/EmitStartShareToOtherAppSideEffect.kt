/*
 * Forwards the StartShareToOtherApp action's file unchanged into the matching side effect, without
 * reading or reducing the viewer state.
 */
package app.viewer.viewmodel

import org.orbitmvi.orbit.syntax.Syntax

/**
 * [FileAction.StartShareToOtherApp] 소비.
 */
class EmitStartShareToOtherAppSideEffect(private val action: FileAction.StartShareToOtherApp) {
    /** @see EmitStartShareToOtherAppSideEffect */
    suspend fun Syntax<ViewerState, FileSideEffect>.invoke() {
        postSideEffect(FileSideEffect.StartShareToOtherApp(action.file))
    }
}
