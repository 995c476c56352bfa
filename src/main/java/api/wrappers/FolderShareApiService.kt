/*
 * Forwards folder sharing calls to the injected ShareFolderApi and returns each result unchanged.
 * The nullable fileId is passed on without a check. Creating and updating a share build the same
 * ShareFolderRequestBody from the member list and the notification flag.
 */
package api.wrappers

import com.rennedex.works.drive.common.api.model.Member
import com.rennedex.works.drive.common.api.model.request.ShareFolderRequestBody
import drive.api.ShareFolderApi

/**
 * Clean wrapper for Drive ShareFolderApi.
 */
class FolderShareApiService(
    private val api: ShareFolderApi
) {
    /**
     * members and sendNotification go into the body by position, in that order, just as in
     * updateFolderShare.
     */
    suspend fun shareFolder(fileId: String?, members: List<Member>, sendNotification: Boolean) =
        api.createShare(
            fileId,
            ShareFolderRequestBody(
                members,
                sendNotification
            )
        )

    suspend fun unshareFolder(fileId: String?) =
        api.deleteShare(fileId)

    suspend fun getFolderSharing(fileId: String?) =
        api.getShare(fileId)

    suspend fun cancelShare(fileId: String?) =
        api.getSubFolderShares(fileId)

    suspend fun updateFolderShare(fileId: String?, members: List<Member>, sendNotification: Boolean) =
        api.updateShare(
            fileId,
            ShareFolderRequestBody(
                members,
                sendNotification
            )
        )
}
