/*
 * Drives the notification settings screen through an Orbit container whose state is filled from
 * three sources: local preferences (the push and works push flags and the push token), the user
 * data repository (the folder share and file lock flags) and the notification remote source. On
 * creation it loads the cached values, starts collecting the works push preference so that stored
 * changes reach the state, refreshes user data and registers the push token. Each public toggle
 * stores or reduces the new value, sends it where needed and then reloads. A failed user update
 * posts a ToastError side effect.
 */
package settings2

import androidx.lifecycle.ViewModel
import api.wrappers.UserApi
import app.drive.net.Result
import app.userdata.NotificationRemoteSource
import app.userdata.SettingsPreferencesRepository
import app.userdata.UserDataRepository
import com.rennedex.works.drive.common.api.model.request.UpdateUserRequest
import com.rennedex.works.drive.common.api.model.request.UpdateUserRequestBody
import kotlinx.coroutines.flow.first
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

class SettingsNotificationsViewModel(
    private val settingsPreferencesRepository: SettingsPreferencesRepository,
    private val userDataRepository: UserDataRepository,
    private val notificationsRepository: NotificationRemoteSource,
    private val userApiClient: UserApi,
) : ViewModel(), ContainerHost<SettingsNotificationsState, SettingsStorageEvent> {

    override val container = container<SettingsNotificationsState, SettingsStorageEvent>(
        SettingsNotificationsState(),
        onCreate = {
            loadData()
            intent {
                // A missing stored value counts as on, so the works push switch defaults to
                // enabled.
                settingsPreferencesRepository.showWorksPushFlow.collect { worksPushSetting ->
                    reduce { state.copy(showWorksPush = worksPushSetting ?: true) }
                }
            }
            requestNotificationsState()
            requestWorksNotificationState()
        },
    )

    /**
     * Registers the stored push token and saves the server's on flag as the works push preference,
     * where isOn equal to 1 means on. Only a successful call marks the works push switch as
     * available, so a failure leaves that flag unchanged.
     */
    private fun requestWorksNotificationState() = intent {
        val token = settingsPreferencesRepository.pushTokenFlow.first()
        val result = notificationsRepository.registerDeviceToken(token)
        if (result is Result.Success) {
            settingsPreferencesRepository.setShowWorksPush(result.result.isOn == 1)
            reduce { state.copy(worksPushSettingAvailable = true) }
        }
    }

    /**
     * Takes the first value of each source once instead of collecting, so later changes appear
     * only when this is called again.
     */
    private fun loadData() = intent {
        val sendPushFlag = settingsPreferencesRepository.showPushFlow.first()
        val sendFolderShare = userDataRepository.getSendFolderShareNotification().first()
        val sendFileLock = userDataRepository.getSendFileLockNotification().first()

        reduce {
            state.copy(
                sendFolderShareNotification = sendFolderShare,
                sendFileLockNotification = sendFileLock,
                showPush = sendPushFlag,
            )
        }
    }

    /**
     * Fetches user data from the server before rereading, so the folder share and file lock flags
     * match the server.
     */
    private fun requestNotificationsState() = intent {
        userDataRepository.requestUserData()
        loadData()
    }

    /**
     * Sets the state before the server call. A failure posts a toast but does not roll back here;
     * the reload that follows rereads the value from the user data repository.
     */
    fun requestSendFolderShareNotification(shouldSendNotification: Boolean) = intent {
        reduce { state.copy(sendFolderShareNotification = shouldSendNotification) }
        val updateRequestBody = UpdateUserRequestBody(
            drive = UpdateUserRequest(sendFolderShareNotification = shouldSendNotification)
        )
        when (val result = userApiClient.updateUser(updateRequestBody)) {
            is Result.Success -> Unit
            is Result.Failure -> postSideEffect(SettingsStorageEvent.ToastError(result.code, result.errorResponse))
        }

        requestNotificationsState()
    }


    /**
     * Changes only the local preference, with no server call.
     */
    fun setShowPush(showPush: Boolean) = intent {
        settingsPreferencesRepository.setShowPush(showPush)
        loadData()
    }

    /**
     * The preference is stored before the server call, so the collector started in onCreate
     * updates the switch at once. For example, turning it off and then getting a failure stores
     * true again and the switch flips back.
     */
    fun setShowWorksPush(showWorksPush: Boolean) = intent {
        settingsPreferencesRepository.setShowWorksPush(showWorksPush)
        val token = settingsPreferencesRepository.pushTokenFlow.first()
        val result = notificationsRepository.setPushEnabled(token, showWorksPush)
        if (result is Result.Failure) {
            // Revert the stored setting when the server rejects the change.
            settingsPreferencesRepository.setShowWorksPush(!showWorksPush)
        }
    }

    /**
     * Same flow as the folder share toggle, applied to the file lock flag.
     */
    fun requestSendFileLockNotification(showPush: Boolean) = intent {
        reduce { state.copy(sendFileLockNotification = showPush) }
        val updateRequestBody = UpdateUserRequestBody(
            drive = UpdateUserRequest(sendFileLockNotification = showPush)
        )
        when (val result = userApiClient.updateUser(updateRequestBody)) {
            is Result.Success -> Unit
            is Result.Failure -> postSideEffect(SettingsStorageEvent.ToastError(result.code, result.errorResponse))
        }

        requestNotificationsState()
    }
}
