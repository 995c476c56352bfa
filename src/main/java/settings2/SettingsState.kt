package settings2

/**
 * Settings screen state data class
 */
data class SettingsState(
    // Passcode related
    val isPasscodeForced: Boolean = false,
    val passcodeLockType: String = "",
    val currentPasscodeLockType: String = "",
    
    // Switch states
    val usePasscodeLock: Boolean = false,
    val useBiometric: Boolean = false,
    val usePrivateFolder: Boolean = false,
    
    // Storage related
    val usedStorageSize: Long? = null,
    
    // File related
    val useFileRevision: Boolean = false,
    val useMobileDataForFileTransfer: Boolean = false,
    val useMobileDataForOfflineFileAccess: Boolean = false,
    val useMobileDataForVideoStreaming: Boolean = false,
    val cacheSize: Long? = null,
    
    // User role flags
    val isAdministrator: Boolean = false,
    val isDomainAdministrator: Boolean = false
)
