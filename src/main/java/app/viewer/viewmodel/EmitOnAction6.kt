package app.viewer.viewmodel

import Od.d_2

/**
 * [FileAction.StartFileDetail] 소비.
 */
class EmitOnAction6(private val action: FileAction.StartFileDetail) {
    /** @see EmitOnAction6 */
    suspend fun d_2<ViewerState, FileSideEffect>.invoke() {
        // The action's file is forwarded as is to the detail side effect.
        c(FileSideEffect.StartFileDetail(action.file))
    }
}
