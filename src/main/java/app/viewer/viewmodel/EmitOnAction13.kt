package app.viewer.viewmodel

import Od.d_2

/**
 * [FileAction.SetProtected] 소비.
 */
class EmitOnAction13(private val action: FileAction.SetProtected) {
    /** @see EmitOnAction13 */
    suspend fun d_2<ViewerState, FileSideEffect>.invoke() {
        // fileData and the isSet flag pass through together, in that order.
        c(FileSideEffect.SetProtected(action.fileData, action.isSet))
    }
}
