/*
 * Wraps the member API service with local storage of sharing members and resolution of a file's
 * parent permission. Each public method makes one API call with the file id and optional
 * resourceLocation, then branches on Result.Success versus other outcomes. saveMemberResponse is
 * the shared write path. It converts API members to entities keyed by a given file id and inserts
 * them into the Room database. When asked, it also replaces the contents of the in-memory member
 * and editing-member tables.
 */
package app.userdata

import androidx.room.withTransaction
import api.wrappers.MemberApiService
import app.drive.net.Result
import app.permission.FilePermission
import com.rennedex.works.drive.common.api.model.Member
import com.rennedex.works.drive.common.api.model.response.MemberListResponse
import com.rennedex.works.drive.common.api.model.ResourcePermission
import com.rennedex.works.drive.database.DriveDatabase
import com.rennedex.works.drive.database.InMemoryMemberDatabase
import com.rennedex.works.drive.database.model.toMemberEntities
import com.rennedex.works.drive.ui.share.member.view.ParentPermissionType

class PermissionRepository(
    private val db: DriveDatabase,
    private val inMemoryMemberDatabase: InMemoryMemberDatabase,
    private val apiClient: MemberApiService,
) {

    /**
     * Null members become an empty list, so with saveToMemoryDb the in-memory tables end up
     * cleared and empty. The persistent table is only inserted into here and is never cleared.
     */
    private suspend fun saveMemberResponse(fileId: String, members: List<Member>?, saveToMemoryDb: Boolean = false) {
        val members = members?.toMemberEntities(fileId) ?: emptyList()
        if(saveToMemoryDb) {
            // Both in-memory DAOs get the same entity list, each wiped and then refilled inside
            // one transaction, so they hold only this response's members.
            inMemoryMemberDatabase.withTransaction {
                with(inMemoryMemberDatabase.memberDao()) {
                    deleteAll()
                    upsertMembers(members)
                }
                with(inMemoryMemberDatabase.editingMemberDao()) {
                    deleteAll()
                    upsertMembers(members)
                }
            }
        }
        db.withTransaction {
            val existingMembers = db.driveMemberDao().getMembers(fileId)
            db.driveMemberDao().insertMembers(members)
        }
    }

    /**
     * A non-success result and a success whose permissionExists is null both give false.
     */
    suspend fun hasSubFolderPermission(
        fileId: String,
        resourceLocation: Int?,
    ): Boolean = when (
        val response =
            apiClient.getAccessList(resourceLocation, fileId)
    ) {
        is Result.Success -> {
            val checkSubFolderResult = response.result
            checkSubFolderResult.permissionExists ?: false
        }
        else -> {
            false
        }
    }

    /**
     * Passes through to the API with no local write, so any stored members are left as they were.
     */
    suspend fun removeMember(
        fileId: String,
        resourceLocation: Int?,
        id: String,
        type: String,
    ): Result<MemberListResponse> = apiClient.removeMember(
        resourceLocation,
        fileId,
        id,
        type,
    )

    /**
     * On success the file row is refreshed through fileDao before the response is returned.
     * Failures are passed back untouched.
     */
    suspend fun requestCreatePermission(
        fileId: String,
        resourceLocation: Int?,
        members: List<Member>,
    ): Result<*> = when (val response = apiClient.updateMembers(resourceLocation, fileId, members)) {
        is Result.Success -> {
            val created = response.result as ResourcePermission
            db.fileDao().refreshFile(fileId)
            response
        }
        else -> {
            response
        }
    }

    /**
     * The API response is returned unchanged in both branches; only the success branch also runs
     * the file-size lookup.
     */
    suspend fun requestDeletePermission(
        fileId: String,
        resourceLocation: Int?,
    ): Result<*> = when (val response = apiClient.getMembers(resourceLocation, fileId)) {
        is Result.Success -> {
            response.result
            db.fileDao().getFileSize(fileId)
            response
        }
        else -> {
            response
        }
    }

    /**
     * On success the members are stored under the sharing info's rootFileId, not under fileId, and
     * the parent is reported as a sub-permission folder rooted there.
     */
    suspend fun requestParentPermission(
        fileId: String,
        resourceLocation: Int?,
    ): FilePermission? = when (val response = apiClient.getSharingInfo(resourceLocation, fileId)) {
        is Result.Success -> {
            val sharingInfo = response.result
            saveMemberResponse(sharingInfo.rootFileId, sharingInfo.members)

            FilePermission(
                parentPermissionType = ParentPermissionType.SUB_PERMISSION_FOLDER,
                parentId = sharingInfo.rootFileId,
                itemRootFolderName = sharingInfo.rootFileName,
            )
        }
        is Result.Failure -> {
            // Only PERMISSION_NOT_EXIST falls back to the local drive lookup, and syvaToId
            // takes precedence over solrezaDriveId. Any other failure yields null.
            if (response.errorResponse.code == "PERMISSION_NOT_EXIST") {
                // A missing file row, a null drive id, or a drive or shared-drive record not found
                // locally all end in null.
                db.fileDao().getFile(fileId)?.let { file ->
                    if(file.syvaToId == null) {
                        if (file.solrezaDriveId == null) return null
                        val solreza =
                            db.solrezaDriveDao().getSolrezaDriveEntity(file.solrezaDriveId) ?: return null
                        return FilePermission(
                            parentPermissionType = ParentPermissionType.SOLREZA_DRIVE,
                            parentId = solreza.solrezaDriveId,
                            itemRootFolderName = solreza.solrezaDriveName,
                        )
                    } else {
                        val syvaTo = db.syvaToDao().getSyvaTo(file.syvaToId) ?: return null
                        return FilePermission(
                            parentPermissionType = ParentPermissionType.SHARE_DRIVE,
                            parentId = syvaTo.syvaToId,
                            itemRootFolderName = syvaTo.syvaToName,
                        )
                    }
                }
            }
            null
        }
    }

    /**
     * Both branches write to the in-memory tables. Success stores members under the response's
     * rootFileId. Failure saves a null list under fileId, which empties the in-memory tables and
     * inserts nothing persistently.
     */
    suspend fun requestPermission(
        fileId: String,
        resourceLocation: Int?,
    ): Result<*> = when (val response = apiClient.deleteSharing(resourceLocation, fileId)) {
        is Result.Success -> {
            val sharingInfo = response.result
            saveMemberResponse(sharingInfo.rootFileId, sharingInfo.members, true)
            response
        }
        is Result.Failure -> {
            val errorReason = response.errorResponse
            saveMemberResponse(fileId, null, true)
            response
        }
    }

    /**
     * Returns the API result directly, with no local refresh, unlike requestCreatePermission.
     */
    suspend fun updatePermissions(
        fileId: String,
        resourceLocation: Int?,
        members: List<Member>,
    ): Result<*> = apiClient.replaceMembers(
        resourceLocation,
        fileId,
        members,
    )

}
