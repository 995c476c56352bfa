/*
 * Posts one app-history record to the statistics API, combining the device model and OS release
 * read from Build with fixed app type, version and os values.
 */
package api.wrappers

import android.os.Build
import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.auth.AppHistoryRequestBody
import drive.api.AppStatisticsApi

class AppHistoryService(
    private val api: AppStatisticsApi

) {
    /**
     * A null machineId is sent as an empty string, and the API's Result is returned unchanged.
     */
    suspend fun sendAppHistory(machineId: String?): Result<Unit?> {
        val deviceModel: String = Build.MODEL
        val deviceOsVersion: String = Build.VERSION.RELEASE

        return api.postAppHistory(
            AppHistoryRequestBody(
                appType = "mobile_drv",
                appVersion = "1.2.1.0",
                machineId = machineId.orEmpty(),
                modelName = deviceModel,
                os = "android",
                osVersion = deviceOsVersion
            )
        )
    }
}
