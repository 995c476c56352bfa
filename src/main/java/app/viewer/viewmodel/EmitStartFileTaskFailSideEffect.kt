/*
 * Copies the four fields of a StartFileTaskFail action, in the same order, into the matching side
 * effect without touching state.
 */
package app.viewer.viewmodel

import org.orbitmvi.orbit.syntax.Syntax

/**
 * [FileAction.StartFileTaskFail] 소비.
 */
class EmitStartFileTaskFailSideEffect(private val action: FileAction.StartFileTaskFail) {
    /** @see EmitStartFileTaskFailSideEffect */
    suspend fun Syntax<ViewerState, FileSideEffect>.invoke() {
        postSideEffect(FileSideEffect.StartFileTaskFail(action.type, action.failList, action.targetFolderId, action.driveType))
    }
}
