/*
 * Posts the Finish side effect from an Orbit intent, without reading or reducing any state.
 */
package app.viewer.viewmodel

import org.orbitmvi.orbit.syntax.Syntax

/**
 * [FileSideEffect.Finish] 발행.
 */
class EmitFinishSideEffect {
    /** @see EmitFinishSideEffect */
    suspend fun Syntax<ViewerState, FileSideEffect>.invoke() {
        postSideEffect(FileSideEffect.Finish)
    }
}
