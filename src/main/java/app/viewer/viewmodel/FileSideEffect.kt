/*
 * Defines the closed set of events a file viewer can request: closing the screen, showing dialogs,
 * sharing, picking a move or copy target, opening viewers, reporting failed file tasks and
 * changing protection. Because the base class is sealed, a `when` over these events can be
 * exhaustive without an else branch. Each event is an immutable data value carrying only what its
 * action needs, mostly a file id or a nullable FileEntity.
 */
package app.viewer.viewmodel

import app.drive.list.BasicFileData
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.support.utils.ErrorType
import com.rennedex.works.drive.ui.file.task.FileTaskType
import drive.action.FileTaskFailInfo

sealed class FileSideEffect {
    data object Finish : FileSideEffect()
    data class FinishWithError(val error: ErrorType) : FileSideEffect()
    /**
     * Abstract but not sealed, so an exhaustive `when` over FileSideEffect must match FileIdEffect
     * as a whole rather than only its subclasses.
     */
    abstract class FileIdEffect : FileSideEffect() {
        abstract val fileId: String
    }

    data class ShowRenameDialog(val fileId: String) : FileSideEffect()
    data class ShowDeleteDialog(val fileId: String) : FileSideEffect()
    data class StartFileDetail(val file: FileEntity?) : FileSideEffect()
    data class StartShare(val file: FileEntity?) : FileSideEffect()
    data class StartShareToOtherApp(val file: FileEntity?) : FileSideEffect()
    data class StartShareLink(val file: FileEntity?) : FileSideEffect()
    /**
     * Moving also carries the root, while copying carries only the parent id.
     */
    data class StartFilePickerToMove(
        val fileId: String,
        val root: BasicFileData,
        val parentFileId: String
    ) :
        FileSideEffect()

    data class StartFilePickerToCopy(
        val fileId: String,
        val parentFileId: String
    ) :
        FileSideEffect()

    /**
     * The target folder and drive type are nullable, so this event can be built without them.
     */
    data class StartFileTaskFail(
        val type: FileTaskType,
        val failList: List<FileTaskFailInfo<String>>,
        val targetFolderId: String?,
        val driveType: DriveType?
    ) : FileSideEffect()

    data class StartOriginalViewer(val file: FileEntity) : FileSideEffect()
    data class StartOfficeViewer(
        val fileId: String?,
        val docVersion: String?,
        val isEditMode: Boolean
    ) : FileSideEffect()

    data class SetProtected(
        val fileData: BasicFileData,
        val isSet: Boolean
    ) : FileSideEffect()
}
