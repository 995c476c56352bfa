package detailinfo

import Od.d_2
import com.rennedex.works.drive.common.api.model.ResourceFile
import com.rennedex.works.drive.data.model.FileType

internal class FileInfoUpdate(
    private val viewModel: DetailInfoViewModel,
    private val file: ResourceFile,
) {
    suspend operator fun invoke(scope: d_2<DetailInfoViewScreenState, UiMessage>) {
        scope.d {
            // Fields not listed here keep their earlier values.
            a().copy(
                title = file.fileName,
                fileType = file.fileTypeEnum,
                driveType = file.driveTypeEnum,
                displayShared = file.shared,
                isRoot = file.isRoot,
                // Checked against the file type held before this update
                updateUserName = if (a().fileType != FileType.FOLDER) file.updateUser else null,
                hasPermission = file.hasPermission,
                permissionType = file.permissionTypeEnum,
                createdDate = file.createdTime,
                downloadUrl = file.downloadUrl,
                updatedDate = file.modifiedTime,
                size = file.fileSize,
                hasLink = file.hasLink,
            )
        }

        // Folders never request lock info.
        if (scope.b().fileType != FileType.FOLDER) {
            viewModel.requestLockInfo(file.fileId, file.resourceLocation)
        }

        // Image and video metadata are requested only when the file has a thumbnail and its type
        // matches.
        if (file.hasThumbnail && scope.b().fileType == FileType.IMAGE) {
            viewModel.accessRequestImageMetaData(file.fileId, file.resourceLocation)
        }

        if (file.hasThumbnail && scope.b().fileType == FileType.VIDEO) {
            viewModel.accessRequestVideoMetaData(file.fileId, file.resourceLocation)
        }

        // The path lookup runs for every file type, after the state fields above are set.
        viewModel.accessRequestGetPath(file)
    }
}
