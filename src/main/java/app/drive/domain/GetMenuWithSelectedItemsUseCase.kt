/*
 * Decides which bottom-menu actions to offer for the current list selection, and whether each one
 * is enabled, and works out whether link sharing is allowed for an item. invoke first chooses one
 * of three cases: a collection list holding admin or non-personal root items, the Solreza root, or
 * the general case. It then drops MOVE for multi-item selections in collection lists. In the
 * general case with one item, invoke calls useLink, which loads the item's file entity and the
 * Solreza drive, SyvaTo or shared folder behind it, then combines their link settings.
 */
package app.drive.domain

import app.base.FileRepository
import app.drive.SolrezaDriveRepository
import app.drive.list.ListData
import app.syvato.SyvaToRepository
import app.userdata.UserDataRepository
import app.userdata.useLink
import com.rennedex.works.drive.common.api.model.hasAnyLinkEnabled
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.FileType
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.data.model.Role
import com.rennedex.works.drive.data.model.Status
import com.rennedex.works.drive.data.model.Type
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.support.ui.editmenu.BottomMenuType
import kotlinx.coroutines.flow.first
import sharedfolder.SharedFolderRepository

/**
 * Keeps no mutable state of its own; each call reads the download setting and the link settings
 * again through the injected repositories.
 */
class GetMenuWithSelectedItemsUseCase(
    private val fileRepository: FileRepository,
    private val solrezaDriveRepository: SolrezaDriveRepository,
    private val syvaToRepository: SyvaToRepository,
    private val sharedFolderRepository: SharedFolderRepository,
    private val userDataRepository: UserDataRepository
) {

    /**
     * Returns only the actions chosen for this selection. A key that is present but false differs
     * from a key that is missing: for an empty selection several actions are added as false, while
     * actions that don't apply are left out.
     */
    suspend operator fun invoke(
        selectedItems: Collection<ListData>,
        isSolrezaRoot: Boolean,
        isCollectionList: Boolean
    ): Map<BottomMenuType, Boolean> {
        val files = selectedItems
        val result = mutableMapOf<BottomMenuType, Boolean>()

        // Suspends until the download setting emits once and uses that first value. With downloads
        // off, DOWNLOAD is never added, and SHARE also depends on it in some branches.
        val enableDownload = userDataRepository.getUseDownload().first()
        when {
            // Admin items or non-personal roots in a collection list only offer the overflow menu
            isCollectionList && files.any { it.myRole == Role.ADMIN || it.driveType != DriveType.MY_DRIVE && it.isRoot == true } -> {
                result += BottomMenuType.MORE to true
            }

            isSolrezaRoot -> {
                var isAllNotHidden = false
                var isAllProtected = false
                when {
                    // An empty selection at the Solreza root still returns SHOW and IMPORTANT,
                    // both set to false.
                    files.isEmpty() -> {
                        result += BottomMenuType.SHOW to false
                        result += BottomMenuType.IMPORTANT to false
                    }

                    else -> {
                        // A null hidden flag counts as not hidden, so a selection with no hidden
                        // flags at all gets HIDE rather than SHOW.
                        isAllNotHidden = files.all {
                            it.hidden == null || it.hidden == false
                        }
                        // A null statuses list counts as not protected, so one such item switches
                        // the choice from UNIMPORTANT to IMPORTANT.
                        isAllProtected = files.all {
                            it.statuses?.contains(Status.PROTECTED) == true
                        }
                        // This branch runs only for a non-empty selection, so each value added
                        // here is true.
                        if (isAllNotHidden) {
                            result += BottomMenuType.HIDE to files.isNotEmpty()
                        } else {
                            result += BottomMenuType.SHOW to files.isNotEmpty()
                        }
                        if (isAllProtected) {
                            result += BottomMenuType.UNIMPORTANT to files.isNotEmpty()
                        } else {
                            result += BottomMenuType.IMPORTANT to files.isNotEmpty()
                        }
                    }
                }
            }

            else -> {
                when {
                    files.isEmpty() -> {
                        if (enableDownload) {
                            result += BottomMenuType.DOWNLOAD to false
                        }
                        result += mapOf(
                            BottomMenuType.SHARE to false,
                            BottomMenuType.MOVE to false,
                            BottomMenuType.DELETE to false,
                            BottomMenuType.MORE to false
                        )
                    }
                    // Example with one WRITE file that is not a folder, statuses [] and downloads
                    // on: DOWNLOAD, SHARE, MOVE, DELETE and MORE are all true.
                    files.size == 1 -> {
                        if (enableDownload) {
                            result += BottomMenuType.DOWNLOAD to true
                        }
                        val firstFile = files.first()
                        // Folders, and any item while downloads are off, can still get SHARE, but
                        // only when useLink allows link sharing for that item.
                        if (firstFile.fileType != FileType.FOLDER && enableDownload) {
                            result += BottomMenuType.SHARE to true
                        } else {
                            // Resolves to the ListData overload, which can load the file entity
                            // and its drive from the repositories.
                            val isOfflineDriveUseLink = useLink(firstFile)
                            if (isOfflineDriveUseLink) {
                                result += BottomMenuType.SHARE to true
                            }
                        }

                        if (firstFile.permissionType == PermissionType.WRITE) {
                            when (firstFile.fileType) {
                                FileType.FOLDER -> {
                                    result += mapOf(
                                        BottomMenuType.MOVE to true,
                                        BottomMenuType.DELETE to true
                                    )
                                }
                                else -> {
                                    // A null statuses list is not treated as unlocked, so MOVE and
                                    // DELETE are left out for a file whose statuses are unknown.
                                    if (firstFile.statuses?.contains(Status.LOCKED) == false) {
                                        result += mapOf(
                                            BottomMenuType.MOVE to true,
                                            BottomMenuType.DELETE to true
                                        )
                                    }
                                }
                            }
                        }
                        result += BottomMenuType.MORE to true
                    }
                    else -> {
                        // One folder in the selection means SHARE is never added; MOVE and DELETE
                        // need every item to be WRITE, and lock state is not checked here.
                        val anyFolders = files.any { it.fileType == FileType.FOLDER }
                        if (anyFolders) {
                            if (enableDownload) {
                                result += BottomMenuType.DOWNLOAD to true
                            }
                            if (files.all { it.permissionType == PermissionType.WRITE }) {
                                result += mapOf(
                                    BottomMenuType.MOVE to true,
                                    BottomMenuType.DELETE to true
                                )
                            }
                        } else {
                            if (enableDownload) {
                                result += mapOf(
                                    BottomMenuType.DOWNLOAD to true,
                                    BottomMenuType.SHARE to true
                                )
                            }
                            val isAllEditable =
                                files.all { it.permissionType == PermissionType.WRITE }
                            // Only one unlocked file is needed. Example: two WRITE files, one
                            // LOCKED and one with statuses [] give isAnyUnlocked true, so MOVE and
                            // DELETE are added.
                            val isAnyUnlocked = files.any {
                                it.statuses?.contains(Status.LOCKED) == false
                            }
                            if (isAllEditable && isAnyUnlocked) {
                                result += mapOf(
                                    BottomMenuType.MOVE to true,
                                    BottomMenuType.DELETE to true
                                )
                            }
                        }

                        result += BottomMenuType.MORE to true
                    }
                }
            }
        }
        // This runs after every case. In the admin/root collection case MOVE was never added, so
        // only the general case is affected.
        if (isCollectionList && files.size > 1) {
            result.remove(BottomMenuType.MOVE)
        }
        return result
    }

    /**
     * Returns false for anything that is not a folder in MY_DRIVE; otherwise the answer comes from
     * comparing the item's id with the repository's database detail for that id.
     */
    suspend fun isMySharedRootFolder(item: ListData) =
        if (item.driveType != DriveType.MY_DRIVE || item.fileType != FileType.FOLDER) {
            false
        } else {
            item.id == fileRepository.getDetailFromDatabase(item.id)
        }

    /**
     * A MY_DRIVE folder can be shared only while it is not already marked as shared; every other
     * item returns false.
     */
    fun canShareFolder(item: ListData) =
        if (item.driveType != DriveType.MY_DRIVE || item.fileType != FileType.FOLDER) {
            false
        } else {
            !item.isMyDriveShared
        }

    suspend fun useLink(item: ListData): Boolean {
        // Only items with WRITE permission can use links; READ and any other type return false
        // before any repository call.
        if (item.permissionType != PermissionType.WRITE) return false
        // Fetches the entity through the repository, which may request it; if nothing comes back
        // the answer is false.
        val fileEntity =
            fileRepository.getFileOrRequest(item.id, item.resourceLocation) ?: return false
        // The branch follows the loaded entity's drive type, not the list item's. Drive types
        // outside the four handled here throw instead of returning false.
        return when (fileEntity.driveType) {
            // The MY_DRIVE decision is left to the user data repository's useLink for the item's
            // drive type.
            DriveType.MY_DRIVE -> with(userDataRepository) { useLink(item.driveType) }
            DriveType.SOLREZA_DRIVE -> {
                val entity = solrezaDriveRepository.getSolrezaDriveOrRequest(
                    fileEntity.solrezaDriveId ?: return false, fileEntity.resourceLocation
                ) ?: return false
                // All three must hold: the drive allows links, it is not an EXT_GROUP drive, and
                // its domain setting has a link option turned on. A missing domain setting counts
                // as false.
                entity.useLink
                        && entity.type != Type.EXT_GROUP
                        && entity.domainSetting?.solrezaDriveLink?.hasAnyLinkEnabled()
                    ?: false
            }

            DriveType.SHARE_DRIVE -> {
                val entity = syvaToRepository.getSyvaToOrRequest(
                    fileEntity.syvaToId ?: return false, fileEntity.resourceLocation
                )
                // Elvis binds tighter than &&, so this reads as (entity link flag, or false if
                // missing) && the user-level link setting; both must allow links.
                entity?.useLink
                    ?: false && with(userDataRepository) { useLink(item.driveType) }
            }

            DriveType.SHARED_FOLDER -> {
                val entity = sharedFolderRepository.getSharedFolderOrRequest(
                    fileEntity.sharedFolderMetaDataSharedFolderId ?: return false,
                    fileEntity.resourceLocation
                )
                // Only the shared folder's domain link setting matters here; a missing folder or
                // setting gives false.
                entity?.domainSetting?.driveLink?.hasAnyLinkEnabled() ?: false
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Applies the same per-drive rules as the ListData overload, but starts from an entity that is
     * already loaded, so there is no file lookup. For MY_DRIVE and SHARE_DRIVE it passes the
     * entity's own drive type to the user setting.
     */
    suspend fun useLink(fileEntity: FileEntity?): Boolean {
        if (fileEntity == null) return false
        // A null permission type is treated as READ, so entities with unknown permissions never
        // allow links.
        val permissionType = fileEntity?.permissionType ?: PermissionType.READ
        if (permissionType != PermissionType.WRITE) return false

        return when (fileEntity.driveType) {
            DriveType.MY_DRIVE -> with(userDataRepository) { useLink(fileEntity.driveType) }
            DriveType.SOLREZA_DRIVE -> {
                val entity = solrezaDriveRepository.getSolrezaDriveOrRequest(
                    fileEntity.solrezaDriveId ?: return false, fileEntity.resourceLocation
                ) ?: return false
                entity.useLink
                        && entity.type != Type.EXT_GROUP
                        && entity.domainSetting?.solrezaDriveLink?.hasAnyLinkEnabled()
                    ?: false
            }

            DriveType.SHARE_DRIVE -> {
                val entity = syvaToRepository.getSyvaToOrRequest(
                    fileEntity.syvaToId ?: return false, fileEntity.resourceLocation
                )
                entity?.useLink
                    ?: false && with(userDataRepository) { useLink(fileEntity.driveType) }
            }

            DriveType.SHARED_FOLDER -> {
                val entity = sharedFolderRepository.getSharedFolderOrRequest(
                    fileEntity.sharedFolderMetaDataSharedFolderId ?: return false,
                    fileEntity.resourceLocation
                )
                entity?.domainSetting?.driveLink?.hasAnyLinkEnabled() ?: false
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }
}
