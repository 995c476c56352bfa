package component

import androidx.lifecycle.MutableLiveData

/**
 * App-wide screen state shared by every BaseActivity: the rooting and battery dialogs, whether the
 * app has been in the foreground since the last session check, and the event that each screen's
 * resume observes. WorksDriveApplication marks the app's trips to the foreground and background.
 */
object ComponentState {
    private val rootingDetected = MutableLiveData(false)
    private val batteryDialogVisible = MutableLiveData(false)
    private val resumeEvent = MutableLiveData<Unit>()

    @Volatile
    private var active = false

    @Volatile
    private var batterySettingReturned = false

    @JvmStatic
    fun rootingDetected(): MutableLiveData<Boolean> = rootingDetected

    @JvmStatic
    fun batteryDialogVisible(): MutableLiveData<Boolean> = batteryDialogVisible

    /** Set each time the app comes to the foreground; a screen observing it on resume runs its checks. */
    @JvmStatic
    fun resumeEvent(): MutableLiveData<Unit> = resumeEvent

    @JvmStatic
    fun setActive(value: Boolean) {
        active = value
    }

    /** The passcode is asked again when the app was not active (first start, or back from the background). */
    @JvmStatic
    fun isPinCheckNeeded(): Boolean = !active

    @JvmStatic
    fun isBatterySettingReturned(): Boolean = batterySettingReturned

    @JvmStatic
    fun setBatterySettingReturned(value: Boolean) {
        batterySettingReturned = value
    }

    /** The app's first screen started, or it came back from the background. */
    @JvmStatic
    fun onAppForeground() {
        resumeEvent.value = Unit
    }

    /** The app's last started screen stopped: the next resume asks for the passcode again. */
    @JvmStatic
    fun onAppBackground() {
        active = false
    }
}
