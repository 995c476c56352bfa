package app.security.keystore

import android.content.Context
import java.security.KeyStore

/**
 * Deletes the master key and the prefs file when reading it failed with an
 * InvalidKeyException or a KeyNotYetValidException.
 */
class KeyInvalidHandler : CorruptionHandler {
    private val statusMap = mutableMapOf<String, Boolean>()

    /**
     * Either name appearing anywhere in the class name or message triggers the reset.
     */
    private fun Throwable.isInvalidKey() = toString().let {
        it.contains("InvalidKeyException") || it.contains("KeyNotYetValidException")
    }

    override fun handle(context: Context, fileName: String, throwable: Throwable): Boolean {
        // Only try to fix preferences file once.
        if (statusMap[fileName] == true) return false

        if (!throwable.isInvalidKey()) return false

        // Set before any keystore work, so an exception below still blocks a retry for this file.
        statusMap[fileName] = true

        // Remove the master key entry from the Android keystore.
        with(KeyStore.getInstance("AndroidKeyStore")) {
            load(null)
            deleteEntry("_androidx_security_master_key_")
        }

        // Unlike GeneralSecurityHandler, the file itself is deleted rather than cleared.
        context.deleteSharedPreferences(fileName)
        return true
    }
}
