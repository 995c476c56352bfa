/*
 * Wipes the signed-in user's local state and then restarts the app. wipeOut is the full path: it
 * cancels transfers, runs reset, and passes restart as the follow-up step. reset clears the file
 * table, the PIN retry count and the first-screen preferences. It then reports the push token to
 * the notification service before clearing user data, and only after that runs the caller's next
 * action.
 */
package account

import android.content.Context
import android.content.Intent
import android.os.Build
import app.common.DeviceId
import app.utils.AppInfoUtils.isMainProcess
import app.drive.net.Result
import app.passwd.PasswordDataRepository
import app.transfer.TransferManager
import app.userdata.DefaultUserDataRepository
import app.userdata.FirstScreenPreferencesRepository
import app.userdata.SettingsPreferencesRepository
import api.wrappers.NotificationApiService
import com.rennedex.works.drive.common.api.model.notifications.DeviceInfo
import com.rennedex.works.drive.database.DriveDatabase
import timber.log.Timber
import event.EventBus
import event.RestartEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import process.ProcessRestarter

class AccountReset(
    private val context: Context,
    private val settingsPreferencesRepository: SettingsPreferencesRepository,
    private val firstScreenPreferencesRepository: FirstScreenPreferencesRepository,
    private val notificationsApiClient: NotificationApiService,
    private val userDataRepository: DefaultUserDataRepository,
    private val transferManager: TransferManager,
    private val database: DriveDatabase,
    private val passwordDataRepository: PasswordDataRepository,
) {

    /**
     * nextAction runs after user data is cleared, whether or not the device call succeeds or is
     * skipped.
     */
    suspend fun reset(nextAction: suspend () -> kotlin.Unit) {
        Timber.Forest.d("reset()")

        resetDatabase()
        passwordDataRepository.resetPinRetryCount()
        resetFirstScreenPreferences()

        removeDeviceInfo { //사용자 데이터 초기화 전에 토큰이 있어야만 해제가 가능함.

            resetUserData()

            nextAction()
        }
    }

    suspend fun restart() {
        Timber.Forest.d("restart()")

        try {
            // The main process relaunches itself directly. Any other process only posts
            // RestartEvent on the EventBus.
            if (isMainProcess(context)) {
                relaunchApp(context)
            } else {
                EventBus.send(RestartEvent)
            }
        } catch (e: Exception) {
            Timber.Forest.e(e)
        }
    }

    suspend fun wipeOut() {
        Timber.Forest.d("wipeOut()")

        // The whole sequence runs on the IO dispatcher, because resetDatabase blocks its thread
        // until the delete finishes.
        withContext(Dispatchers.IO) {
            // Uploads and downloads are cancelled before any data is deleted.
            clearTransfers()

            reset {
                restart()
            }
        }
    }

    private fun clearTransfers() {
        transferManager.cancelUpload()
        transferManager.cancelDownload()
    }

    // 삭제 알림 전송 후 토큰 삭제
    private suspend fun removeDeviceInfo(nextAction: suspend () -> Unit) {
        Timber.Forest.d("removeDeviceInfo()")
        val tokenFlow = settingsPreferencesRepository.pushTokenFlow

        // first() reads the current stored token once and does not keep collecting.
        val token = tokenFlow.first()

        // With no stored token there is nothing to send, so the network call is skipped.
        if (token.isEmpty()) {
            nextAction.invoke()
            return
        }

        val deviceId = DeviceId.getDeviceId(context)
        val deviceInfo = DeviceInfo(0, deviceId, token)
        val response = notificationsApiClient.registerDevice(deviceInfo)
        // Both branches continue to nextAction. Only on success is the stored token cleared, so
        // after a failure the token remains stored.
        when (response) {
            is Result.Success -> {
                val result = response.result

                //token 지우기
                Timber.Forest.d("removeDeviceInfo() token=$token")
                settingsPreferencesRepository.setPushToken("")

                nextAction.invoke()
            }

            is Result.Failure -> {
                val code = response.code
                val errorResponse = response.errorResponse
                val throwable = response.throwable

                Timber.Forest.w(throwable, "requestManageDevice() token=$token, code=$code, errorResponse=$errorResponse")

                nextAction.invoke()
            }
        }
    }

    private suspend fun resetFirstScreenPreferences() {
        Timber.Forest.d("resetFirstScreenPreferences()")
        firstScreenPreferencesRepository.clearFirstScreen()
    }

    private suspend fun resetUserData() {
        Timber.Forest.d("resetUserData()")
        userDataRepository.clearUserData()
    }

    private fun resetDatabase() {
        // runBlocking makes the delete finish before reset moves on to the next step.
        runBlocking {
            database.fileDao().deleteAll()
        }
    }

    private fun relaunchApp(context: Context) {
        when (Build.VERSION.SDK_INT) {
            // On Android 12 and 12L, the launcher activity is started in a fresh task, and then
            // the process exits with status 0. All other versions hand the restart to
            // ProcessRestarter.
            Build.VERSION_CODES.S, Build.VERSION_CODES.S_V2 -> {
                val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)?.component
                val mainIntent = Intent.makeRestartActivityTask(intent)
                context.startActivity(mainIntent)

                Runtime.getRuntime().exit(0)
            }

            else -> {
                ProcessRestarter.restart(context)
            }
        }
    }
}
