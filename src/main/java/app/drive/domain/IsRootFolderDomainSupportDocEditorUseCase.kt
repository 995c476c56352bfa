/*
 * Decides whether the document editor is enabled for an item by reading a useDocEditor flag from
 * the domain setting of whichever container owns it: a solreza drive, a syvaTo domain, a shared
 * folder, or, for MY_DRIVE, the user's own setting. isSupportDocEditor first loads the file for a
 * ListData entry, while isSupportDocEditorForFile starts from a FileEntity already in hand. After
 * that, both follow the same per-drive branches. Any missing id, file, container or flag yields
 * false rather than an error.
 */
package app.drive.domain

import app.base.FileRepository
import app.drive.SolrezaDriveRepository
import app.drive.list.ListData
import app.syvato.SyvaToRepository
import app.userdata.UserDataRepository
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.database.model.FileEntity
import kotlinx.coroutines.flow.first
import sharedfolder.SharedFolderRepository

class IsRootFolderDomainSupportDocEditorUseCase(
    private val fileRepository: FileRepository,
    private val solrezaDriveRepository: SolrezaDriveRepository,
    private val syvaToRepository: SyvaToRepository,
    private val sharedFolderRepository: SharedFolderRepository,
    private val userDataRepository: UserDataRepository,
) {

    /**
     * The when is an expression with no else, so its four branches must cover every DriveType;
     * adding a value forces a new branch in both methods.
     */
    suspend fun isSupportDocEditor(
        listData: ListData,
    ): Boolean {
        return when (listData.driveType) {
            DriveType.SOLREZA_DRIVE -> {
                // The file is looked up by both id and resourceLocation; a null file makes the
                // whole method return false, not just this branch.
                val file = fileRepository.getFileOrRequest(
                    fileId = listData.id,
                    resourceLocation = listData.resourceLocation
                ) ?: return false

                // A file with no solrezaDriveId cannot be tied to a drive, so the editor is
                // treated as unsupported.
                val solrezaDriveId = file.solrezaDriveId ?: return false

                val solrezaDrive = solrezaDriveRepository.getSolrezaDriveOrRequest(
                    solrezaDriveId = solrezaDriveId,
                    resourceLocation = listData.resourceLocation
                )

                // A null drive, a null domainSetting or a null flag all collapse to false.
                solrezaDrive?.domainSetting?.useDocEditor ?: false
            }

            DriveType.SHARE_DRIVE -> {
                val file = fileRepository.getFileOrRequest(
                    fileId = listData.id,
                    resourceLocation = listData.resourceLocation
                ) ?: return false

                val syvaToId = file.syvaToId ?: return false

                // Unlike the other branches, this one fetches the domain setting directly by
                // syvaToId and resourceLocation instead of loading a container object first.
                val domainSetting = syvaToRepository.getDomainSetting(
                    resourceLocation = listData.resourceLocation,
                    syvaToId = syvaToId
                )

                domainSetting?.useDocEditor ?: false
            }

            DriveType.SHARED_FOLDER -> {
                val file = fileRepository.getFileOrRequest(
                    fileId = listData.id,
                    resourceLocation = listData.resourceLocation
                ) ?: return false

                // The shared folder is found through the file's shared-folder metadata id; without
                // it the result is false.
                val sharedFolderMetaDataSharedFolderId =
                    file.sharedFolderMetaDataSharedFolderId ?: return false

                val sharedFolder = sharedFolderRepository.getSharedFolderOrRequest(
                    sharedFolderId = sharedFolderMetaDataSharedFolderId,
                    resourceLocation = listData.resourceLocation
                )

                sharedFolder?.domainSetting?.useDocEditor ?: false
            }

            DriveType.MY_DRIVE -> {
                // MY_DRIVE skips the file lookup entirely; first() suspends until the flow emits
                // once, and a null emission counts as false.
                userDataRepository.getUseDocEditor().first() ?: false
            }
        }
    }

    /**
     * Same rules as isSupportDocEditor, but driveType, ids and resourceLocation come straight from
     * the entity, so no file lookup is made.
     */
    suspend fun isSupportDocEditorForFile(
        fileEntity: FileEntity,
    ): Boolean {
        return when (fileEntity.driveType) {
            DriveType.SOLREZA_DRIVE -> {
                val solrezaDriveId = fileEntity.solrezaDriveId ?: return false

                val solrezaDrive = solrezaDriveRepository.getSolrezaDriveOrRequest(
                    solrezaDriveId = solrezaDriveId,
                    resourceLocation = fileEntity.resourceLocation
                )

                solrezaDrive?.domainSetting?.useDocEditor ?: false
            }

            DriveType.SHARE_DRIVE -> {
                val syvaToId = fileEntity.syvaToId ?: return false

                val domainSetting = syvaToRepository.getDomainSetting(
                    resourceLocation = fileEntity.resourceLocation,
                    syvaToId = syvaToId
                )

                domainSetting?.useDocEditor ?: false
            }

            DriveType.SHARED_FOLDER -> {
                val sharedFolderMetaDataSharedFolderId =
                    fileEntity.sharedFolderMetaDataSharedFolderId ?: return false

                val sharedFolder = sharedFolderRepository.getSharedFolderOrRequest(
                    sharedFolderId = sharedFolderMetaDataSharedFolderId,
                    resourceLocation = fileEntity.resourceLocation
                )

                sharedFolder?.domainSetting?.useDocEditor ?: false
            }

            DriveType.MY_DRIVE -> {
                userDataRepository.getUseDocEditor().first() ?: false
            }
        }
    }
}
