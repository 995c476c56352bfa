package app.viewer.viewmodel

import org.orbitmvi.orbit.syntax.Syntax

/**
 * [FileAction.StartFileDetail] 소비.
 */
class EmitOnAction6(private val action: FileAction.StartFileDetail) {
    /** @see EmitOnAction6 */
    suspend fun Syntax<ViewerState, FileSideEffect>.invoke() {
        // The action's file is forwarded as is to the detail side effect.
        postSideEffect(FileSideEffect.StartFileDetail(action.file))
    }
}
