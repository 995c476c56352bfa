/*
 * Reads and changes solreza drives. Calls on one drive's members, details, update and domain
 * setting go through the rl/{resourceLocation} prefix. Listing, hiding and unhiding use plain v1
 * paths keyed only by drive id. getSolrezaDrive and updateSolrezaDrive share one path, split by
 * GET and PATCH, and both yield a SolrezaDrive.
 */
package drive.api

import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.SolrezaDrive
import com.rennedex.works.drive.common.api.model.DomainSetting
import com.rennedex.works.drive.common.api.model.request.UpdateSolrezaDriveRequestBody
import com.rennedex.works.drive.common.api.model.response.ColloaboDriveListResponse
import com.rennedex.works.drive.common.api.model.response.MemberListResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface SolrezaDriveApi {

    /**
     * expandOrgUnitGroups is left out of the query when null.
     */
    @GET("rl/{resourceLocation}/v1/solreza-drives/{solrezaDriveId}/members")
    suspend fun getSolrezaDriveMembers(
        @Path("resourceLocation") resourceLocation: Int,
        @Path("solrezaDriveId") solrezaDriveId: String,
        @Query("expandOrgUnitGroups") expandOrgUnitGroups: Boolean?,
    ): Result<MemberListResponse>

    /**
     * All four parameters are non-null and always sent. solrezaDriveIds is a single string, so
     * several ids must be joined by the caller before the call.
     */
    @GET("v1/solreza-drives")
    suspend fun listSolrezaDrives(
        @Query("expandFields") expandFields: String,
        @Query("solrezaDriveIds") solrezaDriveIds: String,
        @Query("includeHidden") includeHidden: Boolean,
        @Query("cursor") cursor: String,
    ): Result<ColloaboDriveListResponse>

    @GET("rl/{resourceLocation}/v1/solreza-drives/{solrezaDriveId}")
    suspend fun getSolrezaDrive(
        @Path("resourceLocation") resourceLocation: Int,
        @Path("solrezaDriveId") solrezaDriveId: String,
        @Query("expandFields") expandFields: String,
    ): Result<SolrezaDrive>

    /**
     * hide and unhide carry no body and no location prefix; the drive id alone picks the drive.
     */
    @POST("v1/solreza-drives/{solrezaDriveId}/unhide")
    suspend fun unhideSolrezaDrive(
        @Path("solrezaDriveId") solrezaDriveId: String,
    ): Result<Unit>

    @POST("v1/solreza-drives/{solrezaDriveId}/hide")
    suspend fun hideSolrezaDrive(
        @Path("solrezaDriveId") solrezaDriveId: String,
    ): Result<Unit>

    /**
     * resourceLocation is nullable here and in getDomainSetting, yet Retrofit throws
     * IllegalArgumentException for a null path value, so a location must be given.
     */
    @PATCH("rl/{resourceLocation}/v1/solreza-drives/{solrezaDriveId}")
    suspend fun updateSolrezaDrive(
        @Path("resourceLocation") resourceLocation: Int?,
        @Path("solrezaDriveId") solrezaDriveId: String,
        @Body requestBody: UpdateSolrezaDriveRequestBody
    ): Result<SolrezaDrive>

    /**
     * Returns the same DomainSetting type as SettingsApi.getDomainSettings, but read through one
     * drive's path.
     */
    @GET("rl/{resourceLocation}/v1/solreza-drives/{solrezaDriveId}/domain-setting")
    suspend fun getDomainSetting(
        @Path("resourceLocation") resourceLocation: Int?,
        @Path("solrezaDriveId") solrezaDriveId: String,
    ): Result<DomainSetting>
}
