package app.viewer.viewmodel

import Od.d_2

/**
 * [FileAction.StartFileTask] 소비.
 */
class EmitOnAction7(private val action: FileAction.StartFileTask) {
    /** @see EmitOnAction7 */
    suspend fun d_2<ViewerState, FileSideEffect>.invoke() {
        // StartFileTask maps to the Fail side effect, with all four fields kept in order.
        c(FileSideEffect.StartFileTaskFail(action.type, action.failList, action.targetFolderId, action.driveType))
    }
}
