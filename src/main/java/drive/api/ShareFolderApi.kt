/*
 * Declares Retrofit calls that read, create, update and delete a file's share setting, plus one
 * that lists shares on its sub-folders. Every path is keyed by fileId alone, with no
 * resourceLocation segment. Every result type is nullable, so callers must handle a missing
 * payload as well as a failed call.
 */
package drive.api


import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.POST
import retrofit2.http.Path

import com.rennedex.works.drive.common.api.model.ResourceShare
import com.rennedex.works.drive.common.api.model.request.ShareFolderRequestBody
import com.rennedex.works.drive.common.api.model.response.ShareFolderSubListResponse

import app.drive.net.Result

interface ShareFolderApi {
    @GET("v1/files/{fileId}/share")
    suspend fun getShare(
        @Path("fileId") fileId: String?
    ): Result<ResourceShare?>

    /**
     * createShare and updateShare send the same ShareFolderRequestBody to the same path; only POST
     * versus PUT differs.
     */
    @POST("v1/files/{fileId}/share")
    suspend fun createShare(
        @Path("fileId") fileId: String?,
        @Body shareFolderRequestBody: ShareFolderRequestBody
    ): Result<ResourceShare?>

    @PUT("v1/files/{fileId}/share")
    suspend fun updateShare(
        @Path("fileId") fileId: String?,
        @Body shareFolderRequestBody: ShareFolderRequestBody
    ): Result<ResourceShare?>

    /**
     * Because fileId fills a path segment, a null value makes Retrofit throw before the DELETE is
     * sent.
     */
    @DELETE("v1/files/{fileId}/share")
    suspend fun deleteShare(
        @Path("fileId") fileId: String?
    ): Result<Unit?>

    @GET("v1/files/{fileId}/share-sub-folders")
    suspend fun getSubFolderShares(
        @Path("fileId") fileId: String?
    ): Result<ShareFolderSubListResponse?>
}
