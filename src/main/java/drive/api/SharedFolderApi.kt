/*
 * Declares Retrofit calls that fetch one shared folder, a paged list, its members and its domain
 * setting, and delete it. Single-folder calls use a resourceLocation path segment, but the list
 * call does not. resourceLocation is a non-null Int everywhere except
 * getSharedFolderDomainSetting. There a null still fails at request time, because Retrofit refuses
 * null path values.
 */
package drive.api


import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

import com.rennedex.works.drive.common.api.model.DomainSetting
import com.rennedex.works.drive.common.api.model.SharedFolder
import com.rennedex.works.drive.common.api.model.response.MemberListResponse
import com.rennedex.works.drive.common.api.model.response.SharedFolderListResponse

import app.drive.net.Result

interface SharedFolderApi {
    /**
     * expandFields is optional; passing null leaves it out of the URL.
     */
    @GET("rl/{resourceLocation}/v1/shared-folders/{sharedFolderId}")
    suspend fun getSharedFolder(
        @Path("resourceLocation") resourceLocation: Int,
        @Path("sharedFolderId") sharedFolderId: String?,
        @Query("expandFields") expandFields: String?
    ): Result<SharedFolder?>

    /**
     * Takes no path parameters. Any of the four query parameters left null is dropped from the
     * query string, so calling with all nulls sends the bare v1/shared-folders path.
     */
    @GET("v1/shared-folders")
    suspend fun getSharedFolderList(
        @Query("expandFields") expandFields: String?,
        @Query("cursor") cursor: String?,
        @Query("count") count: Int?,
        @Query("orderBy") orderBy: String?
    ): Result<SharedFolderListResponse?>

    /**
     * Takes no query parameters at all, so the member list cannot be expanded or paged through
     * this call.
     */
    @GET("rl/{resourceLocation}/v1/shared-folders/{sharedFolderId}/members")
    suspend fun getSharedFolderMembers(
        @Path("resourceLocation") resourceLocation: Int,
        @Path("sharedFolderId") sharedFolderId: String?,
    ): Result<MemberListResponse?>

    @GET("rl/{resourceLocation}/v1/shared-folders/{sharedFolderId}/domain-setting")
    suspend fun getSharedFolderDomainSetting(
        @Path("resourceLocation") resourceLocation: Int?,
        @Path("sharedFolderId") sharedFolderId: String?,
    ): Result<DomainSetting?>

    /**
     * Takes the same resourceLocation and sharedFolderId pair as getSharedFolder and returns
     * Result<Unit?> with no folder data.
     */
    @DELETE("rl/{resourceLocation}/v1/shared-folders/{sharedFolderId}")
    suspend fun deleteSharedFolder(
        @Path("resourceLocation") resourceLocation: Int,
        @Path("sharedFolderId") sharedFolderId: String?
    ): Result<Unit?>
}
