/*
 * Declares one Retrofit POST that records an app access log for the user whose id fills the path;
 * the details travel in the request body and the reply carries no payload.
 */
package drive.api

import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.auth.AppAccessLogRequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface AppAccessLogApi {
    @POST("v2/users/{userIdNo}/access-log/app")
    suspend fun postAppAccessLog(
        @Path("userIdNo") userIdNo: String,
        @Body appAccessLogRequestBody: AppAccessLogRequestBody
    ): Result<Unit>
}
