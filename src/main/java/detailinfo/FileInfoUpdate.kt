/*
 * Copies a file's fields into the detail screen state, then asks the view model for the data that
 * depends on the file: lock info for non-folders, image or video metadata for media with a
 * thumbnail, and the path for every file. The reduce runs first so the checks after it see the
 * type just stored.
 */
package detailinfo

import org.orbitmvi.orbit.syntax.Syntax
import com.rennedex.works.drive.common.api.model.ResourceFile
import com.rennedex.works.drive.data.model.FileType

internal class FileInfoUpdate(
    private val viewModel: DetailInfoViewModel,
    private val file: ResourceFile,
) {
    suspend operator fun invoke(scope: Syntax<DetailInfoViewScreenState, UiMessage>) {
        scope.reduce {
            state.copy(
                fileName = file.fileName,
                fileType = file.fileTypeEnum,
                driveType = file.driveTypeEnum,
                isShared = file.shared,
                isRoot = file.isRoot,
                // Checked against the file type of this update
                updateUser = if (file.fileTypeEnum != FileType.FOLDER) file.updateUser else null,
                hasPermission = file.hasPermission,
                permissionType = file.permissionTypeEnum,
                createdTime = file.createdTime,
                url = file.downloadUrl,
                modifiedTime = file.modifiedTime,
                fileSize = file.fileSize,
                hasLink = file.hasLink,
            )
        }

        // scope.state is read after the reduce, so this is this file's type, not the previous one.
        if (scope.state.fileType != FileType.FOLDER) {
            viewModel.requestLockInfo(file.fileId, file.resourceLocation)
        }

        // Images and videos without a thumbnail get no metadata request.
        if (file.hasThumbnail && scope.state.fileType == FileType.IMAGE) {
            viewModel.accessRequestImageMetaData(file.fileId, file.resourceLocation)
        }

        if (file.hasThumbnail && scope.state.fileType == FileType.VIDEO) {
            viewModel.accessRequestVideoMetaData(file.fileId, file.resourceLocation)
        }

        viewModel.accessRequestGetPath(file)
    }
}
