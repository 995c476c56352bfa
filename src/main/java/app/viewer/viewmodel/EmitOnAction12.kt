package app.viewer.viewmodel

import Od.d_2

/**
 * [FileAction.ShowDeleteDialog] 소비.
 */
class EmitOnAction12(private val action: FileAction.ShowDeleteDialog) {
    /** @see EmitOnAction12 */
    suspend fun d_2<ViewerState, FileSideEffect>.invoke() {
        // The delete dialog receives just the file id from the action.
        c(FileSideEffect.ShowDeleteDialog(action.fileId))
    }
}
