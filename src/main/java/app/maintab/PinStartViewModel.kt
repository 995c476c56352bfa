package app.maintab

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.common.SingleLiveEvent
import app.userdata.SettingsPreferencesRepository
import app.userdata.UserDataRepository
import com.rennedex.works.drive.ui.passwd.PasscodeFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class PinStartViewModel(
                                       val settingsPreferencesRepository: SettingsPreferencesRepository,
                                       private val userDataRepository: UserDataRepository
) : ViewModel() {
    /**
     * An empty string means no passcode screen is requested; clearPassCodes resets both events to
     * it.
     */
    val shouldStartNumberPassCode: SingleLiveEvent<String> = SingleLiveEvent("")
    val shouldStartStringPassCode: SingleLiveEvent<String> = SingleLiveEvent("")

    var passCodeVerified: Boolean = false

    /** Set when the transfer list is to be shown again once the passcode screen is done. */
    private var returnToTransfer: Boolean = false

    fun shouldReturnToTransfer(): Boolean = returnToTransfer

    /** Off while files are read for a transfer, so coming back from the system picker asks no passcode. */
    private var passcodeCheckEnabled: Boolean = true

    fun setPasscodeCheckEnabled(enabled: Boolean) {
        passcodeCheckEnabled = enabled
    }

    val isPasscodeEnabled: Boolean
        get() = usePassCodeLock()

    /** Set by a screen that lists uploads itself; while it is false a finished upload opens the transfer list. */
    var isMainTabVisible: Boolean = false

    val uploadListRequested: SingleLiveEvent<Boolean> = SingleLiveEvent(false)

    fun showUploadList() {
        uploadListRequested.value = true
    }

    fun setReturnToTransfer(value: Boolean) {
        returnToTransfer = value
    }

    private fun clearPassCodes() {
        shouldStartNumberPassCode.setValue("")
        shouldStartStringPassCode.setValue("")
    }

    fun startStartPassCodeIfNeeded() {
        if (!passcodeCheckEnabled) return
        // Skip if passcode lock is disabled
        viewModelScope.launch {
            val usePasscodeLock = settingsPreferencesRepository.usePasscodeLockFlow.first()
            // With the lock off, both events are reset so no passcode screen opens.
            if (!usePasscodeLock) {
                clearPassCodes()
                return@launch
            }
            // Skip if the passcode has no known format
            val passcode = settingsPreferencesRepository.currentPasscodeType.first()
            // An unknown format returns without clearing, so both events keep their earlier
            // values.
            val isNumber: Boolean =
                PasscodeFormat.isNumberType(passcode) ?: return@launch

            // LiveEvent values are set on the main thread.
            launch(Dispatchers.Main) {
                if (isNumber) {
                    shouldStartNumberPassCode.value = passcode
                } else {
                    shouldStartStringPassCode.value = passcode
                }
            }
            clearPassCodes()
        }
    }

    fun usePassCodeLock(): Boolean {
        // Blocks the calling thread until the first value of the lock setting is read.
        val runBlocking = runBlocking {
            settingsPreferencesRepository.usePasscodeLockFlow.first()
        }
        return runBlocking
    }
}
