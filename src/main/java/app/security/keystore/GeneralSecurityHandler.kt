package app.security.keystore

import android.content.Context
import java.security.KeyStore

/**
 * Deletes the master key and clears the prefs file when reading it failed with a
 * GeneralSecurityException.
 */
class GeneralSecurityHandler : CorruptionHandler {
    private val statusMap = mutableMapOf<String, Boolean>()

    private fun Throwable.isGeneralSecurityFailure() = toString().contains("GeneralSecurityException")

    override fun handle(context: Context, fileName: String, throwable: Throwable): Boolean {
        // Only try to fix preferences file once.
        if (statusMap[fileName] == true) return false

        // Matches by name text, so subclasses with other names, such as AEADBadTagException, fall
        // through here.
        if (!throwable.isGeneralSecurityFailure()) return false

        statusMap[fileName] = true

        // Remove the master key entry from the Android keystore.
        with(KeyStore.getInstance("AndroidKeyStore")) {
            // The Android keystore must be loaded, with null parameters, before deleteEntry works.
            load(null)
            deleteEntry("_androidx_security_master_key_")
        }

        // The file is cleared, not deleted; mode 0 is MODE_PRIVATE and apply writes
        // asynchronously.
        with(context.getSharedPreferences(fileName, 0)) {
            edit().clear().apply()
        }
        return true
    }
}
