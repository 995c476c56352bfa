package api.wrappers

import android.os.Build
import com.rennedex.works.drive.common.api.model.auth.AppHistoryRequestBody
import drive.api.AppStatisticsApi

class AppHistoryService(
    private val api: AppStatisticsApi

) {
    suspend fun sendAppHistory(machineId: String?) {
        val deviceModel: String = Build.MODEL
        val deviceOsVersion: String = Build.VERSION.RELEASE

        // Device model and OS version are read from the running device on each call, while app
        // name, version and device type are fixed.
        return api.postAppHistory(
            AppHistoryRequestBody(
                appName = "mobile_drv",
                appVersion = "1.2.1.0",
                machineId = machineId,
                deviceModel = deviceModel,
                deviceType = "android",
                deviceOsVersion = deviceOsVersion
            )
        )
    }
}
