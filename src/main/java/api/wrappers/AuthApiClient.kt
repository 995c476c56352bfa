package api.wrappers

import android.os.Build
import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.auth.AppAccessLogRequestBody
import drive.api.AppAccessLogApi

/**
 * Posts the app access log of the signed-in user, with the same app and device fields as
 * AppHistoryService.
 */
class AuthApiClient(private val api: AppAccessLogApi) {

    suspend fun postAccessLog(userId: String, machineId: String?): Result<Unit> =
        api.postAppAccessLog(
            userId,
            AppAccessLogRequestBody(
                appType = "mobile_drv",
                appVersion = "1.2.1.0",
                machineId = machineId.orEmpty(),
                modelName = Build.MODEL,
                os = "android",
                osVersion = Build.VERSION.RELEASE,
            ),
        )
}
