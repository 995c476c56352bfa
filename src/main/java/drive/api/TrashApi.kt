/*
 * Declares Retrofit list, delete and restore calls over trash, keyed in the path by the scope's
 * id. Listing pages with orderBy, cursor and count, and every listing except the resourceLocation
 * one also takes an optional parentFileId. Retrofit drops null query values from the URL. A null
 * path value instead makes it throw before any request goes out, so every nullable id here must be
 * set at call time.
 */
package drive.api


import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import com.rennedex.works.drive.common.api.model.ResourceFile
import com.rennedex.works.drive.common.api.model.request.RestoreRequestBody
import com.rennedex.works.drive.common.api.model.response.TrashFileListResponse

import app.drive.net.Result

/**
 * Trash is reached per scope: the current user, a resourceLocation, a share drive or a solreza
 * drive. Each scope has its own list, single-delete, delete-all and restore routes, except the
 * resourceLocation scope, which only lists.
 */
interface TrashApi {

    /**
     * count is required here and in getResourceLocationTrashFiles but nullable in the share-drive
     * and solreza-drive listings.
     */
    @GET("v1/users/me/trash-files")
    suspend fun getTrashFiles(
        @Query("orderBy") orderBy: String?,
        @Query("cursor") cursor: String?,
        @Query("count") count: Int,
        @Query("parentFileId") parentFileId: String?
    ): Result<TrashFileListResponse>

    /**
     * Takes no parentFileId, unlike the other three listings. resourceLocation is nullable in the
     * signature, but a null value still fails at request time.
     */
    @GET("rl/{resourceLocation}/v1/trash-files")
    suspend fun getResourceLocationTrashFiles(
        @Path("resourceLocation") resourceLocation: Int?,
        @Query("orderBy") orderBy: String?,
        @Query("cursor") cursor: String?,
        @Query("count") count: Int,
    ): Result<TrashFileListResponse>

    /**
     * The share-drive listing has no rl/{resourceLocation} prefix, unlike the solreza-drive
     * listing that follows.
     */
    @GET("v1/share-drives/{syvaToId}/trash-files")
    suspend fun getSyvaToTrashFiles(
        @Path("syvaToId") syvaToId: String?,
        @Query("orderBy") orderBy: String?,
        @Query("cursor") cursor: String?,
        @Query("count") count: Int?,
        @Query("parentFileId") parentFileId: String?
    ): Result<TrashFileListResponse>

    /**
     * Listing solreza-drive trash needs resourceLocation, but deleting or restoring it does not.
     */
    @GET("rl/{resourceLocation}/v1/solreza-drives/{solrezaDriveId}/trash-files")
    suspend fun getSolrezaDriveTrashFiles(
        @Path("resourceLocation") resourceLocation: Int?,
        @Path("solrezaDriveId") solrezaDriveId: String?,
        @Query("orderBy") orderBy: String?,
        @Query("cursor") cursor: String?,
        @Query("count") count: Int?,
        @Query("parentFileId") parentFileId: String?,
    ): Result<TrashFileListResponse>

    /**
     * Pairs with deleteAllUserTrash below: both use the same route, with the fileId segment for a
     * single file and without it for the whole trash.
     */
    @DELETE("v1/users/me/trash-files/{fileId}")
    suspend fun deleteUserTrashFile(
        @Path("fileId") fileId: String?
    ): Result<Unit>

    @DELETE("v1/users/me/trash-files")
    suspend fun deleteAllUserTrash(): Result<Unit>

    /**
     * Follows the same single-file and whole-trash pairing as the user routes, keyed by
     * solrezaDriveId.
     */
    @DELETE("v1/solreza-drives/{solrezaDriveId}/trash-files/{fileId}")
    suspend fun deleteSolrezaDriveTrashFile(
        @Path("solrezaDriveId") solrezaDriveId: String?,
        @Path("fileId") fileId: String?
    ): Result<Unit>

    @DELETE("v1/solreza-drives/{solrezaDriveId}/trash-files")
    suspend fun deleteSolrezaDriveTrash(
        @Path("solrezaDriveId") solrezaDriveId: String?
    ): Result<Unit>


    /**
     * Follows the same single-file and whole-trash pairing, keyed by syvaToId instead.
     */
    @DELETE("v1/share-drives/{syvaToId}/trash-files/{fileId}")
    suspend fun deleteSyvaToTrashFile(
        @Path("syvaToId") syvaToId: String?,
        @Path("fileId") fileId: String?
    ): Result<Unit>

    @DELETE("v1/share-drives/{syvaToId}/trash-files")
    suspend fun deleteSyvaToTrash(
        @Path("syvaToId") syvaToId: String?
    ): Result<Unit>

    /**
     * Restore routes return the restored ResourceFile, while the delete routes return Unit.
     */
    @POST("v1/users/me/trash-files/{fileId}/restore")
    suspend fun restoreUserTrashFile(
        @Path("fileId") fileId: String?,
        @Body requestBody: RestoreRequestBody
    ): Result<ResourceFile>

    @POST("v1/solreza-drives/{solrezaDriveId}/trash-files/{fileId}/restore")
    suspend fun restoreSolrezaDriveTrashFile(
        @Path("solrezaDriveId") solrezaDriveId: String?,
        @Path("fileId") fileId: String?,
        @Body requestBody: RestoreRequestBody
    ): Result<ResourceFile>

    /**
     * Each of the three restore routes sends a RestoreRequestBody and appends /restore to the
     * matching single-file delete path, e.g.
     * v1/share-drives/{syvaToId}/trash-files/{fileId}/restore.
     */
    @POST("v1/share-drives/{syvaToId}/trash-files/{fileId}/restore")
    suspend fun restoreSyvaToTrashFile(
        @Path("syvaToId") syvaToId: String?,
        @Path("fileId") fileId: String?,
        @Body requestBody: RestoreRequestBody
    ): Result<ResourceFile>
}
