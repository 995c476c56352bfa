/*
 * Defines the closed set of events a file list raises. Events without data are singleton objects.
 * The rest carry the screen name, a file id or an error code.
 */
package app.drive.filelist

import com.rennedex.works.drive.data.model.FileType

sealed class FileListEvent {

    data object GetAllListData : FileListEvent()

    data object MoveToNoPermissionFolder : FileListEvent()

    data class OnItemLongClick(
        val screen: String
    ) : FileListEvent()

    /**
     * Only click events carry the selection-mode flag and the file type. Other item events carry
     * just the screen.
     */
    data class OnItemClick(
        val screen: String,
        val isSelectionMode: Boolean,
        val fileType: FileType
    ) : FileListEvent()

    data class OnItemMoreClick(
        val screen: String
    ) : FileListEvent()

    data class StartViewer(
        val fileId: String
    ) : FileListEvent()

    data class OnError(
        val errorCode: String
    ) : FileListEvent()

    data class OnEmptyPageUploadClick(
        val screen: String
    ) : FileListEvent()
}
