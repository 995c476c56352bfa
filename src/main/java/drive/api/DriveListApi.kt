/*
 * Lists drives filtered by name and types. Each driveTypes item becomes its own driveTypes query
 * pair, so an empty list sends none.
 */
package drive.api

import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.response.DriveResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface DriveListApi {
    @GET("v1/drives")
    suspend fun listDrives(
        @Query("driveTypes") driveTypes: List<String>,
        @Query("driveName") driveName: String
    ): Result<DriveResponse>
}
