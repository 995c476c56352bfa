package drive.api

import Va.L_2

import Wd.a_2
import Wd.o_2

import com.rennedex.works.drive.common.api.model.auth.AppHistoryRequestBody

import app.drive.net.Result

interface AppStatisticsApi {
    /**
     * Uses a v2 route, unlike the v1 routes elsewhere. The payload is nullable.
     */
    @o_2("v2/statistics/app/history")
    suspend fun postAppHistory(
        @a_2 appHistoryRequestBody: AppHistoryRequestBody
    ): Result<L_2?>
}
