/*
 * Declares Retrofit calls on the v1 share-drives routes: list, read, create, update, deactivate
 * and read the domain setting, plus a user-types lookup. Creation posts to the bare share-drives
 * path. Read, update, deactivate and domain-setting calls add a resourceLocation segment and the
 * syvaToId. Every result type is nullable, so callers must handle an absent body.
 */
package drive.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import com.rennedex.works.drive.common.api.model.DomainSetting
import com.rennedex.works.drive.common.api.model.SyvaTo
import com.rennedex.works.drive.common.api.model.request.UpdateSyvaToRequestBody
import com.rennedex.works.drive.common.api.model.response.SyvaToListResponse
import com.rennedex.works.drive.common.api.model.response.UserTypesResponse

import app.drive.net.Result

interface SyvaToApi {
    /**
     * useDomainAdminAccess and expandFields are dropped from the URL when null. syvaToId must be
     * set, because Retrofit rejects a null path value.
     */
    @GET("rl/{resourceLocation}/v1/share-drives/{syvaToId}")
    suspend fun getSyvaTo(
        @Path("resourceLocation") resourceLocation: Int,
        @Path("syvaToId") syvaToId: String?,
        @Query("useDomainAdminAccess") useDomainAdminAccess: Boolean?,
        @Query("expandFields") expandFields: String?
    ): Result<SyvaTo?>

    /**
     * Unlike getSyvaTo, takes no resourceLocation and no cursor or count, so this call has no
     * paging parameters.
     */
    @GET("v1/share-drives")
    suspend fun getSyvaToList(
        @Query("useDomainAdminAccess") useDomainAdminAccess: Boolean?,
        @Query("expandFields") expandFields: String?
    ): Result<SyvaToListResponse?>

    /**
     * Sends only the request body; the drive id and resourceLocation are not inputs here.
     */
    @POST("v1/share-drives")
    suspend fun createSyvaTo(
        @Body updateSyvaToRequestBody: UpdateSyvaToRequestBody
    ): Result<SyvaTo?>

    /**
     * Deactivation has its own /deactivate route rather than going through updateSyvaTo, and
     * it sends no body.
     */
    @POST("rl/{resourceLocation}/v1/share-drives/{syvaToId}/deactivate")
    suspend fun deactivateSyvaTo(
        @Path("resourceLocation") resourceLocation: Int,
        @Path("syvaToId") syvaToId: String?
    ): Result<SyvaTo?>

    /**
     * Same body type as createSyvaTo, but addressed to an existing drive by resourceLocation
     * and syvaToId.
     */
    @PUT("rl/{resourceLocation}/v1/share-drives/{syvaToId}")
    suspend fun updateSyvaTo(
        @Path("resourceLocation") resourceLocation: Int,
        @Path("syvaToId") syvaToId: String?,
        @Body updateSyvaToRequestBody: UpdateSyvaToRequestBody
    ): Result<SyvaTo?>

    /**
     * Reads the domain setting under the same rl path as getSyvaTo, returning the same
     * DomainSetting type as the shared-folder variant.
     */
    @GET("rl/{resourceLocation}/v1/share-drives/{syvaToId}/domain-setting")
    suspend fun getSyvaToDomainSetting(
        @Path("resourceLocation") resourceLocation: Int,
        @Path("syvaToId") syvaToId: String?
    ): Result<DomainSetting?>

    /**
     * Takes no parameters and lives outside the share-drives path, under v1/user-types.
     */
    @GET("v1/user-types")
    suspend fun getUserTypes(): Result<UserTypesResponse?>
}
