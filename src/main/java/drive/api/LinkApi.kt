/*
 * Manages the share link of one file. Every call targets
 * rl/{resourceLocation}/v1/files/{fileId}/link or a path under it. The link path itself takes GET,
 * POST, PATCH and DELETE, so the HTTP method alone decides whether the link is read, posted,
 * patched or removed. Both writing calls return the resulting ResourceLink, and deletion and mail
 * sending return no payload.
 */
package drive.api

import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.ResourceLink
import com.rennedex.works.drive.common.api.model.request.ReInviteRequestBody
import com.rennedex.works.drive.common.api.model.request.UpdateLinkRequestBody
import com.rennedex.works.drive.common.api.model.response.LinkHistoryResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface LinkApi {
    /**
     * History is read from a path below the link itself. A null cursor or count is left out of the
     * query rather than sent empty.
     */
    @GET("rl/{resourceLocation}/v1/files/{fileId}/link/history")
    suspend fun getLinkHistory(
        @Path("resourceLocation") resourceLocation: Int,
        @Path("fileId") fileId: String,
        @Query("cursor") cursor: String?,
        @Query("count") count: Int?
    ): Result<LinkHistoryResponse>

    /**
     * updateLink and replaceLink send the same UpdateLinkRequestBody to the same path and differ
     * only in POST versus PATCH.
     */
    @POST("rl/{resourceLocation}/v1/files/{fileId}/link")
    suspend fun updateLink(
        @Path("resourceLocation") resourceLocation: Int,
        @Path("fileId") fileId: String,
        @Body updateLinkRequestBody: UpdateLinkRequestBody
    ): Result<ResourceLink>

    @PATCH("rl/{resourceLocation}/v1/files/{fileId}/link")
    suspend fun replaceLink(
        @Path("resourceLocation") resourceLocation: Int,
        @Path("fileId") fileId: String,
        @Body updateLinkRequestBody: UpdateLinkRequestBody
    ): Result<ResourceLink>

    @GET("rl/{resourceLocation}/v1/files/{fileId}/link")
    suspend fun getLink(
        @Path("resourceLocation") resourceLocation: Int,
        @Path("fileId") fileId: String
    ): Result<ResourceLink>

    @DELETE("rl/{resourceLocation}/v1/files/{fileId}/link")
    suspend fun deleteLink(
        @Path("resourceLocation") resourceLocation: Int,
        @Path("fileId") fileId: String
    ): Result<Unit>

    /**
     * Mail sending takes a ReInviteRequestBody, not the link body used by the two writing calls
     * above.
     */
    @POST("rl/{resourceLocation}/v1/files/{fileId}/link/send-mail")
    suspend fun sendLinkEmail(
        @Path("resourceLocation") resourceLocation: Int,
        @Path("fileId") fileId: String,
        @Body reInviteRequestBody: ReInviteRequestBody
    ): Result<Unit>
}
