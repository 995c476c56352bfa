/*
 * Offline-access settings screen state; null sizes mean not yet loaded.
 */
package settings2

data class SettingsOfflineAccessState(
    val unusedDeviceStorage: Long? = null,
    val usedDeviceStorage: Long? = null,
    val useMobileDataForOfflineFileAccess: Boolean = false,
)
