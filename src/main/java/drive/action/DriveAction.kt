/*
 * Defines a closed set of drive operations, each data class carrying only the values that one
 * operation needs. Because the hierarchy is sealed, a `when` over a `DriveAction` can be checked
 * for exhaustiveness, so adding a subclass makes every such exhaustive `when` fail to compile
 * until it handles the new case. Being data classes, instances with equal fields compare equal and
 * hash alike.
 */
package drive.action

import app.drive.list.BasicFileData
import com.rennedex.works.drive.common.api.model.request.RestoreRequestBody
import com.rennedex.works.drive.data.model.Status
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.ui.transfer.NewFileType

/**
 * Each subclass is nested inside the sealed parent, so no other code can add further actions to
 * this hierarchy.
 */
sealed class DriveAction {
    data class Rename(val fileId: String, val fileName: String, val extension: String, val isFolder: Boolean) : DriveAction()
    data class Move(val fileId: String, val toParentId: String) : DriveAction()
    /**
     * Both flags default to false, so a caller that names neither gets neither behavior; nothing
     * here prevents setting both at once.
     */
    data class Copy(val fileId: String, val toParentId: String, val toParentResourceLocation: Int, val suffixOnDuplicate: Boolean = false, val overwrite: Boolean = false) : DriveAction()
    data class Delete(val fileId: String) : DriveAction()
    data class CreateFile(val newFileType: NewFileType, val parentId: String, val fileName: String) : DriveAction()
    /**
     * Lock and Unlock have identical fields but are different classes, so a Lock never equals an
     * Unlock built from the same values.
     */
    data class Lock(val fileLocation: Int, val fileId: String, val statuses: Set<Status>) : DriveAction()
    data class Unlock(val fileLocation: Int, val fileId: String, val statuses: Set<Status>) : DriveAction()
    data class StartFolderActivity(val fileEntity: FileEntity) : DriveAction()
    /**
     * The explicit `constructor` keyword changes nothing; it is the plain primary constructor.
     */
    data class LeaveSharedFolder constructor(val resourceLocation: Int, val sharedFolderId: String) : DriveAction()
    data class Protect(val fileData: BasicFileData) : DriveAction()
    data class Unprotect(val fileData: BasicFileData) : DriveAction()
    data class DeleteMyDrive(val fileId: String) : DriveAction()
    /**
     * The restore body is nullable, so this action can be built without one; the same holds for
     * the other two Restore actions.
     */
    data class RestoreMyDrive(val fileId: String, val restoreRequestBody: RestoreRequestBody?) : DriveAction()
    data class DeleteSyvaTo(val syvaToId: String, val fileId: String) : DriveAction()
    data class RestoreSyvaTo(val syvaToId: String, val fileId: String, val restoreRequestBody: RestoreRequestBody?) : DriveAction()
    data class DeleteSolrezaDrive(val solrezaDriveId: String, val fileId: String) : DriveAction()
    data class RestoreSolrezaDrive(val solrezaDriveId: String, val fileId: String, val restoreRequestBody: RestoreRequestBody?) : DriveAction()
    data class AddAndPinQuickAccess(val fileLocation: Int, val fileId: String) : DriveAction()
    data class RemoveAndUnpinQuickAccess(val fileId: String) : DriveAction()
    data class PinQuickAccessAlreadyAdded(val fileId: String) : DriveAction()
    data class ShowSolrezaDrive(val solrezaDriveId: String) : DriveAction()
    data class HideSolrezaDrive(val solrezaDriveId: String) : DriveAction()
    /**
     * Equality compares the list contents element by element, so two actions over equal lists of
     * entities are equal.
     */
    data class DownloadTempFilesWithFileSizeProgress(val items: List<FileEntity>) : DriveAction()
    data class CancelDownloadTempFiles(val items: List<FileEntity>) : DriveAction()
}
