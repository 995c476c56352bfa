/*
 * Declares Retrofit calls that list a file's revisions page by page and delete or restore a single
 * revision, all addressed by resourceLocation and fileId in the path.
 */
package drive.api


import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import com.rennedex.works.drive.common.api.model.response.RevisionResponse

import app.drive.net.Result

interface RevisionApi {

    /**
     * Retrofit omits cursor or count from the query string when it is null. A null
     * resourceLocation or fileId instead makes the call throw before sending.
     */
    @GET("rl/{resourceLocation}/v1/files/{fileId}/revisions")
    suspend fun getRevisions(
        @Path("resourceLocation") resourceLocation: Int?,
        @Path("fileId") fileId: String?,
        @Query("cursor") cursor: String?,
        @Query("count") count: Int?
    ): Result<RevisionResponse>

    @DELETE("rl/{resourceLocation}/v1/files/{fileId}/revisions/{revisionId}")
    suspend fun deleteRevision(
        @Path("resourceLocation") resourceLocation: Int?,
        @Path("fileId") fileId: String?,
        @Path("revisionId") revisionId: String?
    ): Result<Unit>

    /**
     * Posts to a /restore sub-route of the same revision path that deleteRevision uses, with no
     * request body and a Unit result.
     */
    @POST("rl/{resourceLocation}/v1/files/{fileId}/revisions/{revisionId}/restore")
    suspend fun restoreRevision(
        @Path("resourceLocation") resourceLocation: Int?,
        @Path("fileId") fileId: String?,
        @Path("revisionId") revisionId: String?
    ): Result<Unit>
}
