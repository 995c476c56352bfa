package app.viewer.viewmodel

import Od.d_2

/**
 * [FileAction.StartShare] 소비.
 */
class EmitOnAction8(private val action: FileAction.StartShare) {
    /** @see EmitOnAction8 */
    suspend fun d_2<ViewerState, FileSideEffect>.invoke() {
        // The action's file is forwarded unchanged to the share side effect.
        c(FileSideEffect.StartShare(action.file))
    }
}
