package app.viewer.viewmodel

import Od.d_2

/**
 * [FileAction.ShowRenameDialog] 소비.
 */
class EmitOnAction11(private val action: FileAction.ShowRenameDialog) {
    /** @see EmitOnAction11 */
    suspend fun d_2<ViewerState, FileSideEffect>.invoke() {
        // The rename dialog receives only the file id, not a file object.
        c(FileSideEffect.ShowRenameDialog(action.fileId))
    }
}
