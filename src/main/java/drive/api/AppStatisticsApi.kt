/*
 * Declares one Retrofit POST that sends an app history request body and reads the reply only as
 * Unit?.
 */
package drive.api


import retrofit2.http.Body
import retrofit2.http.POST

import com.rennedex.works.drive.common.api.model.auth.AppHistoryRequestBody

import app.drive.net.Result

interface AppStatisticsApi {
    @POST("v2/statistics/app/history")
    suspend fun postAppHistory(
        @Body appHistoryRequestBody: AppHistoryRequestBody
    ): Result<Unit?>
}
