package app.viewer.viewmodel

import Od.d_2

/**
 * [FileSideEffect.Finish] 발행.
 */
class EmitOnAction1 {
    /** @see EmitOnAction1 */
    suspend fun d_2<ViewerState, FileSideEffect>.invoke() {
        // This action has no fields, so the side effect carries no payload.
        c(FileSideEffect.Finish)
    }
}
