package app.viewer.viewmodel

import Od.d_2

/**
 * [FileAction.StartShareToOtherApp] 소비.
 */
class EmitOnAction10(private val action: FileAction.StartShareToOtherApp) {
    /** @see EmitOnAction10 */
    suspend fun d_2<ViewerState, FileSideEffect>.invoke() {
        // Sharing to another app forwards only the action's file.
        c(FileSideEffect.StartShareToOtherApp(action.file))
    }
}
