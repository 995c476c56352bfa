/*
 * Finds the root of the drive that holds a given file and returns that root's summary paired with
 * the file's drive type, or null when any step yields nothing. The file is fetched first, and a
 * root file is its own answer. Otherwise the drive type picks which id on the file to follow and
 * which repository to ask for the container. The container's root file is then loaded at the
 * container's own resource location.
 */
package app.drive.domain

import app.base.FileRepository
import app.drive.SolrezaDriveRepository
import app.drive.list.BasicFileData
import app.syvato.SyvaToRepository
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.database.model.toFileSummary
import sharedfolder.SharedFolderRepository

class GetRootDataWithFileIdUseCase(
    private val fileRepository: FileRepository,
    private val solrezaDriveRepository: SolrezaDriveRepository,
    private val syvaToRepository: SyvaToRepository,
    private val sharedFolderRepository: SharedFolderRepository
) {
    /**
     * Returns null if the file, its container id or the container's root can't be obtained.
     */
    suspend operator fun invoke(
        fileId: String,
        resourceLocation: Int
    ): Pair<BasicFileData, DriveType>? {
        val file = fileRepository.getFileOrRequest(fileId, resourceLocation)
            ?: return null

        // A root file short-circuits, so no repository other than fileRepository is consulted.
        if (file.isRoot)
            return file.toFileSummary() to file.driveType
        // Used as an expression with no else branch, this when must cover every DriveType.
        val basicFileData: BasicFileData = when (file.driveType) {
            DriveType.MY_DRIVE -> {
                // My drive needs no lookup, since its root is addressed by the literal id "root"
                // at the caller's resource location.
                BasicFileData(resourceLocation = resourceLocation, fileId = "root")
            }

            DriveType.SOLREZA_DRIVE -> {
                val solrezaDriveId = file.solrezaDriveId ?: return null
                // Local root file first, otherwise resolve the drive and load its root file
                val solrezaDrive = fileRepository.getSolrezaDrive(solrezaDriveId)
                    ?: solrezaDriveRepository.getSolrezaDriveOrRequest(
                        solrezaDriveId,
                        resourceLocation = resourceLocation
                    )?.let {
                        // The resolved drive carries its own resource location, which is passed
                        // for its root file in place of the caller's value.
                        fileRepository.getFileOrRequest(
                            it.rootFileId,
                            resourceLocation = it.resourceLocation
                        )
                    } ?: return null
                solrezaDrive.toFileSummary()
            }

            DriveType.SHARE_DRIVE -> {
                val syvaToId = file.syvaToId ?: return null
                // Same local-first, then remote fallback as the solreza drive branch.
                val syvaTo = fileRepository.getSyvaTo(syvaToId)
                    ?: syvaToRepository.getSyvaToOrRequest(
                        syvaToId,
                        resourceLocation = resourceLocation
                    )?.let {
                        fileRepository.getFileOrRequest(
                            it.rootFileId,
                            resourceLocation = it.resourceLocation,
                        )
                    } ?: return null
                syvaTo.toFileSummary()
            }

            DriveType.SHARED_FOLDER -> {
                // A shared-folder file that lacks this id ends the lookup with null.
                val sharedFolderId = file.sharedFolderMetaDataSharedFolderId ?: return null
                val sharedFolder = fileRepository.getSharedFolder(sharedFolderId)
                    ?: sharedFolderRepository.getSharedFolderOrRequest(
                        sharedFolderId,
                        resourceLocation = resourceLocation,
                    )?.let {
                        fileRepository.getFileOrRequest(
                            it.rootFileId,
                            resourceLocation = it.resourceLocation
                        )
                    } ?: return null
                sharedFolder.toFileSummary()
            }
        }
        return basicFileData to file.driveType
    }
}
