/*
 * Each suspend function forwards its arguments to one API call and returns that call's result
 * unchanged, so return types and errors come straight from the API wrappers. Listing, clearing,
 * deleting and restoring trash all go through the trash API, while drive lookups use the drive
 * client, the syvaTo API or the solreza drive API. No state is kept between calls, so they can be
 * made in any order.
 */
package ui.trash.folders

import api.wrappers.DriveApiClient
import app.trash.TrashOrderBy
import com.rennedex.works.drive.common.api.model.request.RestoreRequestBody
import com.rennedex.works.drive.data.model.DriveType
import drive.api.SolrezaDriveApi
import drive.api.SyvaToApi
import drive.api.TrashApi

/**
 * Routes trash listing, emptying, deleting and restoring to the endpoint for each drive kind: My
 * Drive, shared drive or solreza drive.
 */
class TrashFoldersRepository(
    private val shareApis: SyvaToApi,
    private val callaboDriveApis: SolrezaDriveApi,
    private val trashFilApis: TrashApi,
    private val driveApiClient: DriveApiClient
) {
    /**
     * Fetches drives of all the given types in one call through the drive client, not the trash
     * API.
     */
    suspend fun fetchDrives(driveTypes: List<DriveType>) = driveApiClient.getDrives(driveTypes)

    /**
     * Takes no drive id: it clears the current user's own trash as a whole.
     */
    suspend fun clearMyDriveTrash() = trashFilApis.deleteAllUserTrash()

    /**
     * Clears the trash of one solreza drive, chosen by its id.
     */
    suspend fun clearSolrezaTrash(solrezaDriveId: String) = trashFilApis.deleteSolrezaDriveTrash(solrezaDriveId)

    suspend fun clearShareTrash(syvaToId: String) = trashFilApis.deleteSyvaToTrash(syvaToId)

    /**
     * The page size is fixed at 20 here and in the two other list calls; the sort goes out as the
     * text from describe(), and cursor is forwarded as given, null included.
     */
    suspend fun listMyDriveTrash(cursor: String?, trashOrderBy: TrashOrderBy) = trashFilApis.getTrashFiles(trashOrderBy.describe(), cursor, 20, null)

    /**
     * Unlike the other two list calls, this one needs a resource location, passed before the drive
     * id as the API expects.
     */
    suspend fun listSolrezaTrash(resourceLocation: Int, solrezaDriveId: String, cursor: String?, trashOrderBy: TrashOrderBy) =
            trashFilApis.getSolrezaDriveTrashFiles(resourceLocation, solrezaDriveId, trashOrderBy.describe(), cursor, 20, null)

    suspend fun listShareTrash(syvaToId: String, cursor: String?, trashOrderBy: TrashOrderBy) =
            trashFilApis.getSyvaToTrashFiles(syvaToId, trashOrderBy.describe(), cursor, 20, null)

    /**
     * Acts on a single file; the shared and solreza versions below also need their drive id before
     * the file id.
     */
    suspend fun deleteMyDriveFile(fileId: String) = trashFilApis.deleteUserTrashFile(fileId)

    suspend fun deleteShareFile(syvaToId: String, fileId: String) =
            trashFilApis.deleteSyvaToTrashFile(syvaToId, fileId)

    suspend fun deleteSolrezaFile(solrezaDriveId: String, fileId: String) =
            trashFilApis.deleteSolrezaDriveTrashFile(solrezaDriveId, fileId)

    /**
     * The same RestoreRequestBody type is sent for all three drive kinds and is passed on
     * untouched.
     */
    suspend fun restoreMyDriveFile(fileId: String, restoreRequestBody: RestoreRequestBody) =
            trashFilApis.restoreUserTrashFile(fileId, restoreRequestBody)

    suspend fun restoreShareFile(syvaToId: String, fileId: String, restoreRequestBody: RestoreRequestBody) =
            trashFilApis.restoreSyvaToTrashFile(syvaToId, fileId, restoreRequestBody)

    suspend fun restoreSolrezaFile(solrezaDriveId: String, fileId: String, restoreRequestBody: RestoreRequestBody) =
            trashFilApis.restoreSolrezaDriveTrashFile(solrezaDriveId, fileId, restoreRequestBody)

    /**
     * useDomainAdminAccess defaults to false, but a caller may pass null, which is forwarded as
     * is; the last API argument is always null.
     */
    suspend fun getSyvaTo(resourceLocation: Int, syvaToId: String, useDomainAdminAccess: Boolean? = false) =
            shareApis.getSyvaTo(resourceLocation, syvaToId, useDomainAdminAccess, null)

    /**
     * This takes the solreza drive id first, but the API call wants the resource location first,
     * so callers must not swap them.
     */
    suspend fun getSolrezaDrive(solrezaDriveId: String, resourceLocation: Int) = callaboDriveApis.getSolrezaDrive(resourceLocation, solrezaDriveId, "")

    companion object {
    }
}
