/*
 * Forwards shared folder calls to the injected SharedFolderApi and returns results unchanged. The
 * single-folder and list calls request extra fields by default.
 */
package api.wrappers

import drive.api.SharedFolderApi

/**
 * Clean wrapper for Drive SharedFolderApi.
 */
class SharedFolderApiService(
    private val api: SharedFolderApi
) {
    /**
     * expandFields is a comma-separated field list that defaults to domainSetting and useRevision.
     * Any value the caller passes, null included, replaces that default.
     */
    suspend fun getSharedFolder(resourceLocation: Int, sharedFolderId: String?, expandFields: String? = "domainSetting,useRevision") =
        api.getSharedFolder(resourceLocation, sharedFolderId, expandFields)

    /**
     * orderBy has no default but follows parameters that do, so callers must name it. The API call
     * takes expandFields first, then cursor, count and orderBy.
     */
    suspend fun listSharedFolders(cursor: String? = null, count: Int = 20, orderBy: String?, expandFields: String? = "domainSetting,useRevision") =
        api.getSharedFolderList(expandFields, cursor, count, orderBy)

    suspend fun deleteSharedFolder(resourceLocation: Int, sharedFolderId: String?) =
        api.deleteSharedFolder(resourceLocation, sharedFolderId)

    suspend fun getSharedFolderUsers(resourceLocation: Int, sharedFolderId: String?) =
        api.getSharedFolderMembers(resourceLocation, sharedFolderId)

    suspend fun getSharedFolderMembers(resourceLocation: Int, sharedFolderId: String?) =
        api.getSharedFolderDomainSetting(resourceLocation, sharedFolderId)
}
