/*
 * Finds the domain setting of the container that holds a file. The drive type chooses the
 * repository; for the three shared kinds the file is read first, from storage or the server, to
 * get its container id. That id is then passed to the matching repository, which may fetch from
 * the server as well.
 */
package app.drive.domain

import app.base.FileRepository
import app.drive.SolrezaDriveRepository
import app.syvato.SyvaToRepository
import app.userdata.CommonRepository
import com.rennedex.works.drive.common.api.model.DomainSetting
import com.rennedex.works.drive.data.model.DriveType
import sharedfolder.SharedFolderRepository

/**
 * The domain setting that rules an item: its share drive's, co-editing drive's or shared folder's,
 * or the user's own domain setting for my drive. Null when a link in the lookup is missing.
 */
class GetDomainSettingWithDriveTypeUseCase(
    private val fileRepository: FileRepository,
    private val solrezaDriveRepository: SolrezaDriveRepository,
    private val syvaToRepository: SyvaToRepository,
    private val sharedFolderRepository: SharedFolderRepository,
    private val commonRepository: CommonRepository,
) {

    /**
     * A file that cannot be found, a file with no container id, or a container that cannot be
     * found all give null.
     */
    suspend fun getDomainSetting(driveType: DriveType, resourceLocation: Int, fileId: String): DomainSetting? =
        when (driveType) {
            // The file's co-editing drive id leads to that drive's stored or fetched entity.
            DriveType.SOLREZA_DRIVE -> {
                val solrezaDriveId = fileRepository.getFileOrRequest(fileId, resourceLocation)?.solrezaDriveId
                solrezaDriveId?.let { solrezaDriveRepository.getSolrezaDriveOrRequest(it, resourceLocation)?.domainSetting }
            }
            // The share drive's setting is asked of SyvaToRepository with the same resource
            // location.
            DriveType.SHARE_DRIVE -> {
                val syvaToId = fileRepository.getFileOrRequest(fileId, resourceLocation)?.syvaToId
                syvaToId?.let { syvaToRepository.getDomainSetting(resourceLocation, it) }
            }
            // The file's shared folder metadata id leads to the shared folder entity and its
            // setting.
            DriveType.SHARED_FOLDER -> {
                val sharedFolderId = fileRepository.getFileOrRequest(fileId, resourceLocation)?.sharedFolderMetaDataSharedFolderId
                sharedFolderId?.let { sharedFolderRepository.getSharedFolderOrRequest(it, resourceLocation)?.domainSetting }
            }
            // My drive ignores resourceLocation and fileId and returns the user's own domain
            // setting.
            DriveType.MY_DRIVE -> commonRepository.getDomainSetting()
        }
}
