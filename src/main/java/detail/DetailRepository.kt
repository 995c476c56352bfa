/*
 * Wraps the drive network APIs for a detail view and keeps the local database in step with lock
 * changes. Most methods pass their arguments straight to one API call and return its result
 * unchanged, with no caching. Only requestSetLock and setUnlock touch the database. After a
 * successful remote call, each updates the LOCKED status of the cached file entry inside a
 * transaction. A failed result goes back to the caller and leaves the cache as it was.
 */
package detail

import androidx.room.withTransaction
import app.drive.net.Result
import drive.api.SolrezaDriveApi
import drive.api.FileApi
import drive.api.SyvaToApi
import drive.api.ShareFolderApi
import drive.api.SharedFolderApi
import com.rennedex.works.drive.data.model.Status
import com.rennedex.works.drive.database.DriveDatabase

/**
 * Each API is injected separately, and db is used only by the two lock methods.
 */
class DetailRepository(
    private val fileApis: FileApi,
    private val shareApis: ShareFolderApi,
    private val syvaToApis: SyvaToApi,
    private val sharedDriveApis: SharedFolderApi,
    private val collaboeDriveApis: SolrezaDriveApi,
    private val db: DriveDatabase,
) {
    suspend fun fetchFile(resourceLocation: Int, fileId: String) =
        fileApis.getPathHierarchy(resourceLocation, fileId)

    /**
     * Unlike fetchFile, this takes fileId before resourceLocation, and the named arguments in the
     * call keep the mapping correct.
     */
    suspend fun getFileInfo(fileId: String, resourceLocation: Int) =
        fileApis.requestFileInfo(
            resourceLocation = resourceLocation,
            fileId = fileId,
        )


    suspend fun fetchFileMeta(fileId: String, resourceLocation: Int) =
        fileApis.getFolderSummary(
            resourceLocation = resourceLocation,
            fileId = fileId,
        )

    suspend fun fetchFileContent(
        fileId: String,
        resourceLocation: Int,
    ) = fileApis.getImageMetadata(
        resourceLocation = resourceLocation,
        fileId = fileId
    )

    suspend fun fetchFileStatus(
        fileId: String,
        resourceLocation: Int,
    ) =
        fileApis.getFileLock(
            resourceLocation = resourceLocation,
            fileId = fileId
        )

    /**
     * The lockFile result is returned as is, and the cache is written only on Result.Success, so a
     * failed call never marks a file locked locally.
     */
    suspend fun requestSetLock(
        resourceLocation: Int,
        fileId: String
    ): Result<Unit> {
        val result = fileApis.lockFile(
            resourceLocation = resourceLocation,
            fileId = fileId
        )
        if (result is Result.Success) {
            // Mirror the new lock state in the cached file entry
            db.withTransaction {
                // Reading and writing in one transaction stops another writer from changing the
                // entry between this lookup and insertAll.
                val cachedFile = db.fileDao().getFile(fileId = fileId)
                // A file that is not cached, or one with null statuses, is skipped and nothing is
                // inserted.
                cachedFile?.statuses?.let { statuses ->
                    if (!statuses.contains(Status.LOCKED)) {
                        // The set is copied into a mutable one rather than edited in place. For
                        // example, two statuses without LOCKED become three, while an entry
                        // already holding LOCKED is not rewritten.
                        statuses.toMutableSet().apply {
                            add(Status.LOCKED)
                        }.run {
                            db.fileDao().insertAll(listOf(cachedFile.copy(statuses = this)))
                        }
                    }
                }
            }
        }
        return result
    }


    suspend fun getSyvaTo(
        resourceLocation: Int,
        syvaToId: String,
        useDomainAdminAccess: Boolean?,
        expandFields: String,
    ) =
        syvaToApis.getSyvaTo(
            syvaToId = syvaToId,
            resourceLocation = resourceLocation,
            useDomainAdminAccess = useDomainAdminAccess,
            expandFields = expandFields,
        )

    /**
     * The expansion is fixed to domainSetting here, while getSolrezaDrive only uses that value as
     * an overridable default.
     */
    suspend fun getSharedFolderDomain(
        resourceLocation: Int,
        sharedFolderId: String,
    ) =
        sharedDriveApis.getSharedFolder(
            resourceLocation = resourceLocation,
            sharedFolderId = sharedFolderId,
            expandFields = "domainSetting"
        )


    suspend fun getSharedFolder(
        resourceLocation: Int,
        sharedFolderId: String,
    ) =
        sharedDriveApis.getSharedFolderMembers(
            resourceLocation = resourceLocation,
            sharedFolderId = sharedFolderId,
        )

    suspend fun getShare(fileId: String) = shareApis.getShare(fileId)


    suspend fun getFileRaw(fileId: String, resourceLocation: Int) =
        fileApis.getVideoMetadata(resourceLocation = resourceLocation, fileId = fileId)

    /**
     * This mirrors requestSetLock: the cache is written only when the entry exists, has statuses
     * and still contains LOCKED, so repeated unlocks never rewrite it.
     */
    suspend fun setUnlock(resourceLocation: Int, fileId: String): Result<Unit> {
        val result = fileApis.unlockFile(
            resourceLocation = resourceLocation,
            fileId = fileId
        )
        if (result is Result.Success) {
            // Mirror the removed lock state in the cached file entry
            db.withTransaction {
                val cachedFile = db.fileDao().getFile(fileId = fileId)
                cachedFile?.statuses?.let { statuses ->
                    if (statuses.contains(Status.LOCKED)) {
                        statuses.toMutableSet().apply {
                            remove(Status.LOCKED)
                        }.run {
                            db.fileDao().insertAll(listOf(cachedFile.copy(statuses = this)))
                        }
                    }
                }
            }
        }
        return result
    }

    suspend fun getSolrezaDrive(
        solrezaDriveId: String,
        resourceLocation: Int,
        expandFields: String = "domainSetting"
    ) =
        collaboeDriveApis.getSolrezaDrive(
            resourceLocation = resourceLocation,
            solrezaDriveId = solrezaDriveId,
            expandFields = expandFields
        )

    /**
     * expandOrgUnitGroups defaults to true and is passed through unchanged.
     */
    suspend fun getSolrezaDriveExpanded(
        solrezaDriveId: String,
        resourceLocation: Int,
        expandOrgUnitGroups: Boolean = true
    ) =
        collaboeDriveApis.getSolrezaDriveMembers(
            resourceLocation = resourceLocation,
            solrezaDriveId = solrezaDriveId,
            expandOrgUnitGroups = expandOrgUnitGroups
        )
}
