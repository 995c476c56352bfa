package app.viewer.viewmodel

import Od.d_2

/**
 * [FileAction.StartShareLink] 소비.
 */
class EmitOnAction9(private val action: FileAction.StartShareLink) {
    /** @see EmitOnAction9 */
    suspend fun d_2<ViewerState, FileSideEffect>.invoke() {
        // Link sharing gets the same file object that the action carries.
        c(FileSideEffect.StartShareLink(action.file))
    }
}
