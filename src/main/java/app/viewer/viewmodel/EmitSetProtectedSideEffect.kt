/*
 * Forwards the SetProtected action's file data and flag unchanged into a SetProtected side effect,
 * without reading or reducing state.
 */
package app.viewer.viewmodel

import org.orbitmvi.orbit.syntax.Syntax

/**
 * [FileAction.SetProtected] 소비.
 */
class EmitSetProtectedSideEffect(private val action: FileAction.SetProtected) {
    /** @see EmitSetProtectedSideEffect */
    suspend fun Syntax<ViewerState, FileSideEffect>.invoke() {
        postSideEffect(FileSideEffect.SetProtected(action.fileData, action.isSet))
    }
}
