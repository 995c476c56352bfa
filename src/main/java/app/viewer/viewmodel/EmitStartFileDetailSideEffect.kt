/*
 * Forwards the StartFileDetail action's file unchanged into the matching side effect; no state is
 * read or reduced.
 */
package app.viewer.viewmodel

import org.orbitmvi.orbit.syntax.Syntax

/**
 * [FileAction.StartFileDetail] 소비.
 */
class EmitStartFileDetailSideEffect(private val action: FileAction.StartFileDetail) {
    /** @see EmitStartFileDetailSideEffect */
    suspend fun Syntax<ViewerState, FileSideEffect>.invoke() {
        postSideEffect(FileSideEffect.StartFileDetail(action.file))
    }
}
