/*
 * Declares Retrofit calls that list quick-access entries, add a file, remove or pin an entry by
 * quickAccessId, fetch entries by ids and check whether a file is pinnable. Only the add and
 * fetch-by-ids calls carry a resourceLocation path segment; the rest use plain v1 paths.
 */
package drive.api


import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import com.rennedex.works.drive.common.api.model.request.AddToQuickAccessRequestBody
import com.rennedex.works.drive.common.api.model.response.QuickAccessIdResponse
import com.rennedex.works.drive.common.api.model.response.QuickAccessResponse

import app.drive.net.Result

interface QuickAccessApi {

    /**
     * Any of fileType, count or pinned left null is dropped from the query string.
     */
    @GET("v1/quick-access")
    suspend fun getQuickAccessList(
        @Query("fileType") fileType: String?,
        @Query("count") count: Int?,
        @Query("pinned") pinned: Boolean?
    ): Result<QuickAccessResponse>

    @DELETE("v1/quick-access/{quickAccessId}")
    suspend fun removeQuickAccess(
        @Path("quickAccessId") quickAccessId: String?
    ): Result<Unit>

    @POST("rl/{resourceLocation}/v1/files/{fileId}/add-quick-access")
    suspend fun addToQuickAccess(
        @Path("resourceLocation") resourceLocation: Int?,
        @Path("fileId") fileId: String?,
        @Body requestBody: AddToQuickAccessRequestBody
    ): Result<QuickAccessIdResponse>

    /**
     * Retrofit repeats quickAccessIds once per list element, e.g. [a, b] gives
     * quickAccessIds=a&quickAccessIds=b. An empty list sends no such parameter.
     */
    @GET("rl/{resourceLocation}/v1/quick-access")
    suspend fun getQuickAccessByIds(
        @Path("resourceLocation") resourceLocation: Int,
        @Query("quickAccessIds") quickAccessIds: List<String>
    ): Result<QuickAccessResponse>

    @POST("v1/quick-access/{quickAccessId}/pin")
    suspend fun pinQuickAccess(
        @Path("quickAccessId") quickAccessId: String?
    ): Result<Unit>

    /**
     * The body is typed Unit, so no pinnable flag is read from the reply itself.
     */
    @GET("v1/quick-access/pinnable")
    suspend fun checkPinnable(
        @Query("fileId") fileId: String?
    ): Result<Unit>
}
