/*
 * Keeps the PIN and its retry count in a preferences DataStore, exposing reads as Flows that map
 * each preferences snapshot and writes as suspend edits. The PIN is encrypted with KeystoreCipher
 * under an alias made from the current account's user id number, and stored under a key suffixed
 * with the account hash.
 */
package app.passwd

import timber.log.Timber
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import android.content.Context
import app.maintab.accountHashOf
import com.belmevik.workslogin.LoginManager
import com.rennedex.works.drive.WorksDriveApplication
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import settings.pinPasswordDataStore

class PasswordDataRepository (context: Context, private val loginManager: LoginManager) {
    object Keys {
        // Keys are scoped per logged-in account
        private fun buildUserKey(key: String): String {
            val loginManager = LoginManager.getOrCreate(WorksDriveApplication.getInstance())
            val accountHash = loginManager.accountHashOf()
            // With no account hash the key ends in a bare underscore, as pin_password_.
            return "${key}_${accountHash ?: ""}"
        }

        fun pinRetryCountKey(): Preferences.Key<Int> {
            // This key carries no account suffix, so one count is shared by every account.
            return intPreferencesKey("pin_retry_count")
        }

        fun pinPasswordKey(): Preferences.Key<String> {
            return stringPreferencesKey(buildUserKey("pin_password"))
        }
    }

    private val dataStore = context.pinPasswordDataStore

    private val flow = dataStore.data
        .catch { e ->
            Timber.Forest.e(e)
            // Rethrowing after logging lets collectors still see the read failure.
            throw e
        }

    fun getPinRetryCount(): Flow<Int> = flow.map { preferences ->
        preferences[Keys.pinRetryCountKey()] ?: 0
    }

    fun getPinStringFlow(): Flow<String> = flow.map { preferences ->
        var pin = ""

        val loginId = loginManager.currentAccount?.userIdNo?.toString() ?: ""
        preferences[Keys.pinPasswordKey()]?.let {
            if (it.isNotEmpty()) {
                try {
                    // A failed decrypt is only logged, so the flow emits an empty PIN, the same as
                    // when none is stored.
                    pin = KeystoreCipher(loginId).decrypt(it)
                } catch (e: Exception) {
                    Timber.Forest.tag("UserInfo").e(e, "Pin decrypt Error!!")
                }
            }
        }
        pin
    }

    suspend fun resetPinRetryCount() {
        setPinRetryCount(0)
    }

    suspend fun setPinRetryCount(retryCount: Int) {
        dataStore.edit { it[Keys.pinRetryCountKey()] = retryCount }
    }

    /**
     * Stores "" unencrypted, since encrypt passes empty text through. getPinString reads it back
     * as "".
     */
    suspend fun clearPinString() {
        setPinString("")
    }
    suspend fun setPinString(pinString: String) {
        // Without a current account the alias is empty, matching what getPinStringFlow uses in the
        // same case.
        val loginId = loginManager.currentAccount?.userIdNo?.toString() ?: ""
        val encryptedData = KeystoreCipher(loginId).encrypt(pinString)
        dataStore.edit { it[Keys.pinPasswordKey()] = encryptedData }
    }
}
