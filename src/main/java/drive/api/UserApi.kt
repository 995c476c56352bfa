/*
 * Declares Retrofit calls to read and update the current user at v1/users/me and to read that
 * user's drive quota.
 */
package drive.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

import com.rennedex.works.drive.common.api.model.DriveQuota
import com.rennedex.works.drive.common.api.model.ResourceUser
import com.rennedex.works.drive.common.api.model.request.UpdateUserRequestBody

import app.drive.net.Result

interface UserApi {
    /**
     * expandFields is left out of the URL when null.
     */
    @GET("v1/users/me")
    suspend fun getUser(@Query("expandFields") expandFields: String?): Result<ResourceUser>

    @GET("v1/users/me/quota")
    suspend fun getDriveQuota(@Query("expandFields") expandFields: String?): Result<DriveQuota>

    /**
     * Sends the whole UpdateUserRequestBody with PUT and receives a ResourceUser in the same
     * Result shape as getUser.
     */
    @PUT("v1/users/me")
    suspend fun updateUser(@Body updateUserRequestBody: UpdateUserRequestBody): Result<ResourceUser>
}
