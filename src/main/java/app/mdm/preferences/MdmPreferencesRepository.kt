package app.mdm.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import settings.mdmDataStore
import timber.log.Timber
import java.io.IOException

/**
 * MDM state kept across restarts: whether a third-party MDM check has ever passed, and the MDM
 * code that ended the last session. Splash shows that code as a login error once (1234).
 */
class MdmPreferencesRepository(private val context: Context) {
    private val dataStore: DataStore<Preferences> = context.mdmDataStore

    private object PreferenceKeys {
        val HAS_HISTORY = booleanPreferencesKey("has_history")
        val LOGIN_ERROR_MESSAGE = stringPreferencesKey("login_error_message")
    }

    private val data =
        dataStore.data.catch {
            if (it is IOException) {
                Timber.e(it)
                emit(emptyPreferences())
            } else {
                throw it
            }
        }

    /**
     * Null until a check has passed once.
     */
    fun observeHasHistory(): Flow<Boolean?> = data.map { it[PreferenceKeys.HAS_HISTORY] }

    suspend fun markCheckComplete() {
        dataStore.edit { it[PreferenceKeys.HAS_HISTORY] = true }
    }

    /**
     * Never emits null; an absent message reads as empty.
     */
    fun getLoginErrorMessage(): Flow<String> =
        data.map { it[PreferenceKeys.LOGIN_ERROR_MESSAGE].orEmpty() }

    suspend fun setLoginErrorMessage(value: String?) {
        dataStore.edit { it[PreferenceKeys.LOGIN_ERROR_MESSAGE] = value.orEmpty() }
    }

    /**
     * Records the MDM command that wiped the account, shown by Splash on the next start.
     */
    suspend fun markExecuted(code: String) = setLoginErrorMessage(code)

    /**
     * Records the MDM block that logged the account out, shown by Splash on the next start.
     */
    suspend fun clearBlock(code: String) = setLoginErrorMessage(code)
}
