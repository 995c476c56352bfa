package app.viewer.viewmodel

import Od.d_2

/**
 * [FileAction.StartOriginalViewer] 소비.
 */
class EmitOnAction2(private val action: FileAction.StartOriginalViewer) {
    /** @see EmitOnAction2 */
    suspend fun d_2<ViewerState, FileSideEffect>.invoke() {
        // The action's file is passed through unchanged to the side effect.
        c(FileSideEffect.StartOriginalViewer(action.file))
    }
}
