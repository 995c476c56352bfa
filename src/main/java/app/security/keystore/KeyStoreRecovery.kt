/*
 * Resets an encrypted preferences file after a keystore-related failure, at most once per file
 * name. It deletes the master key entry and the file, then returns true; other errors and repeat
 * calls return false.
 */
package app.security.keystore

import android.content.Context
import java.security.KeyStore

class KeyStoreRecovery: CorruptionHandler {
    private val statusMap: MutableMap<String, Boolean> = mutableMapOf()

    private fun isKeyStoreException(ex: Throwable): Boolean {
        return ex.toString().contains("KeyStoreException")
    }

    override fun handle(context: Context, fileName: String, throwable: Throwable): Boolean {
        if (statusMap[fileName] == true) return false // Recovery already tried
        if (!isKeyStoreException(throwable)) return false // No keystore-related exception
        // The flag is set before deletion, so if a delete below throws, no second attempt follows.
        statusMap[fileName] = true
        val keyStore = KeyStore.getInstance("AndroidKeyStore").also { it.load(null) }
        keyStore.deleteEntry("_androidx_security_master_key_")
        context.deleteSharedPreferences(fileName) // Deletes the preferences file
        return true
    }
}
