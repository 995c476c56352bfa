/*
 * Declares Retrofit calls that read and change a file's permission under a resourceLocation path
 * segment. GET reads the file's own or parent permission, while POST and PUT send an
 * UpdateMembersBody. DELETE removes the permission, and two further GETs list allowed members and
 * check sub-permission. Every path parameter is nullable in the signature, but Retrofit throws
 * before sending when a path value is null, so callers must always supply both resourceLocation
 * and fileId.
 */
package drive.api


import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import com.rennedex.works.drive.common.api.model.ResourcePermission
import com.rennedex.works.drive.common.api.model.request.UpdateMembersBody
import com.rennedex.works.drive.common.api.model.response.CheckSubPermissionResponse
import com.rennedex.works.drive.common.api.model.response.MemberListResponse

import app.drive.net.Result

interface PermissionApi {
    @GET("rl/{resourceLocation}/v1/files/{fileId}/permission")
    suspend fun getPermission(
        @Path("resourceLocation") resourceLocation: Int?,
        @Path("fileId") fileId: String?
    ): Result<ResourcePermission>

    /**
     * Differs from replacePermissionMembers only in the HTTP verb: same path, same body type, same
     * ResourcePermission result.
     */
    @POST("rl/{resourceLocation}/v1/files/{fileId}/permission")
    suspend fun addPermissionMembers(
        @Path("resourceLocation") resourceLocation: Int?,
        @Path("fileId") fileId: String?,
        @Body members: UpdateMembersBody
    ): Result<ResourcePermission>

    @PUT("rl/{resourceLocation}/v1/files/{fileId}/permission")
    suspend fun replacePermissionMembers(
        @Path("resourceLocation") resourceLocation: Int?,
        @Path("fileId") fileId: String?,
        @Body members: UpdateMembersBody
    ): Result<ResourcePermission>

    @GET("rl/{resourceLocation}/v1/files/{fileId}/parent-permission")
    suspend fun getParentPermission(
        @Path("resourceLocation") resourceLocation: Int?,
        @Path("fileId") fileId: String?
    ): Result<ResourcePermission>

    /**
     * id and type are query parameters that Retrofit leaves out when null, so passing null for
     * both requests the bare allowed-members path.
     */
    @GET("rl/{resourceLocation}/v1/files/{fileId}/permission/allowed-members")
    suspend fun getAllowedMembers(
        @Path("resourceLocation") resourceLocation: Int?,
        @Path("fileId") fileId: String?,
        @Query("id") id: String?,
        @Query("type") type: String?
    ): Result<MemberListResponse>

    @GET("rl/{resourceLocation}/v1/files/{fileId}/check-sub-permission")
    suspend fun checkSubPermission(
        @Path("resourceLocation") resourceLocation: Int?,
        @Path("fileId") fileId: String?,
    ): Result<CheckSubPermissionResponse>

    /**
     * Returns Result<Unit>, so no ResourcePermission comes back, unlike the add and replace calls
     * on the same path.
     */
    @DELETE("rl/{resourceLocation}/v1/files/{fileId}/permission")
    suspend fun deletePermission(
        @Path("resourceLocation") resourceLocation: Int?,
        @Path("fileId") fileId: String?,
    ): Result<Unit>
}
