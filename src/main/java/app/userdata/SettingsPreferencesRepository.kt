/*
 * Stores per-account app settings in a Preferences DataStore and exposes each setting as a Flow,
 * with a suspend setter for each except the biometric flag. Every Flow wraps the shared `data`
 * stream in a small Flow class that reads one key and replaces a missing value with a default:
 * false, an empty string, true for showPush, and null for showWorksPush. Setters write a single
 * key through `edit`. Keys are rebuilt from a base name and the current account hash each time
 * they are read, so both reads and writes follow whichever account is signed in at that moment.
 */
package app.userdata

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import app.maintab.accountHashOf
import com.belmevik.workslogin.LoginManager
import com.rennedex.works.drive.WorksDriveApplication
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import settings.settingsDataStore
import timber.log.Timber

/**
 *
 * 앱 설정 <br>
 * 기본값설정 <br>
 *
 */
class SettingsPreferencesRepository(val context: Context) {
    /**
     * Comes from the `settingsDataStore` extension on the context; the read flow and all setters
     * go through this one instance.
     */
    private val dataStore: DataStore<Preferences> = this.context.settingsDataStore

    // Read failures caused by I/O fall back to empty preferences; anything else is rethrown
    private val data: Flow<Preferences> = dataStore.data.catch { exception ->
        if (exception is IOException) {
            Timber.e(exception)
            // Emitting empty preferences makes every derived flow emit its default value once,
            // instead of failing its collector.
            emit(emptyPreferences())
        } else {
            // Any non-I/O exception reaches whoever collects a settings flow.
            throw exception
        }
    }

    /**
     * The getter builds a new wrapper on each access, and each collection of it starts its own
     * collection of `data`.
     */
    val useBiometricFlow: Flow<Boolean>
        get() = UseBiometricFlow(data)

    val pushTokenFlow: Flow<String>
        get() = PushTokenFlow(data)

    val showPushFlow: Flow<Boolean>
        get() = ShowPushFlow(data)

    /**
     * Nullable with no default, so a collector can tell a setting that was never written (null)
     * from an explicit false.
     */
    val showWorksPushFlow: Flow<Boolean?>
        get() = ShowWorksPushFlow(data)

    val useMobileDataForFileTransferFlow: Flow<Boolean>
        get() = UseMobileDataForFileTransferFlow(data)

    val useMobileDataForOfflineFileAccessFlow: Flow<Boolean>
        get() = UseMobileDataForOfflineFileAccessFlow(data)

    val useMobileDataForVideoStreamingFlow: Flow<Boolean>
        get() = UseMobileDataForVideoStreamingFlow(data)

    val usePasscodeLockFlow: Flow<Boolean>
        get() = UsePasscodeLockFlow(data)

    val currentPasscodeType: Flow<String>
        get() = CurrentPasscodeTypeFlow(data)

    /**
     * DataStore `edit` runs as an atomic read-modify-write and suspends until the change is
     * persisted; the key is resolved for the account signed in when the block runs.
     */
    suspend fun setCurrentPasscodeType(type: String) {
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.currentPasscodeTypeKey] = type
        }
    }

    private object PreferenceKeys {
        // Keys are scoped to the signed-in account
        private fun keyForUser(base: String): String {
            // Runs again on every key access, so a change of signed-in account changes which keys
            // are read and written.
            val hash = LoginManager.getOrCreate(WorksDriveApplication.getInstance()).accountHashOf()
            // With hash "abc", "use_biometric" becomes "use_biometric_abc"; with a null hash it
            // becomes "use_biometric_", a key shared by every null-hash state.
            return "${base}_${hash ?: ""}"
        }

        /**
         * Each of these is a getter, not a stored key, so every use goes back through
         * `keyForUser`.
         */
        val useBiometricKey get() = booleanPreferencesKey(keyForUser("use_biometric"))
        val showWorksPushKey get() = booleanPreferencesKey(keyForUser("show_works_push"))
        val showPushKey get() = booleanPreferencesKey(keyForUser("show_push"))
        val pushTokenKey get() = stringPreferencesKey(keyForUser("push_token"))
        val useMobileDataForFileTransferKey get() = booleanPreferencesKey(keyForUser("use_mobile_data_for_file_transfer"))
        val useMobileDataForOfflineFileAccessKey get() = booleanPreferencesKey(keyForUser("use_mobile_data_for_offline_file_access"))
        val useMobileDataForVideoStreamingKey get() = booleanPreferencesKey(keyForUser("use_mobile_data_for_video_streaming"))
        val usePasscodeLockKey get() = booleanPreferencesKey(keyForUser("use_passcode_lock"))
        val currentPasscodeTypeKey get() = stringPreferencesKey(keyForUser("current_passcode_type"))
    }

    suspend fun setPushToken(token: String) {
        dataStore.edit {
            // Replaces any earlier token stored under this account's key.
            it[PreferenceKeys.pushTokenKey] = token
        }
    }

    suspend fun setShowWorksPush(show: Boolean) {
        dataStore.edit {
            it[PreferenceKeys.showWorksPushKey] = show
        }
    }

    suspend fun setShowPush(show: Boolean) {
        dataStore.edit {
            it[PreferenceKeys.showPushKey] = show
        }
    }

    suspend fun setUseMobileDataForFileTransfer(useMobileDataForFileTransfer: Boolean) {
        dataStore.edit {
            it[PreferenceKeys.useMobileDataForFileTransferKey] = useMobileDataForFileTransfer
        }
    }

    suspend fun setUseMobileDataForVideoStreaming(useMobileDataForVideoStreaming: Boolean) {
        dataStore.edit {
            it[PreferenceKeys.useMobileDataForVideoStreamingKey] = useMobileDataForVideoStreaming
        }
    }

    suspend fun setUseMobileDataForOfflineFileAccess(useMobileDataForOfflineFileAccess: Boolean) {
        dataStore.edit {
            it[PreferenceKeys.useMobileDataForOfflineFileAccessKey] = useMobileDataForOfflineFileAccess
        }
    }

    suspend fun setUsePasscodeLock(usePasscodeLock: Boolean) {
        dataStore.edit {
            it[PreferenceKeys.usePasscodeLockKey] = usePasscodeLock
        }
    }

    /**
     * Every wrapper below follows the same pattern: it forwards each Preferences snapshot as one
     * value, so it emits on every DataStore change, even when its own key did not change.
     */
    private class CurrentPasscodeTypeFlow(
        private val flow: Flow<Preferences>
    ) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            flow.collect {
                // The key is resolved again for each snapshot, so a flow that is already
                // collecting switches to the new account's value when the account changes.
                collector.emit(it[PreferenceKeys.currentPasscodeTypeKey] ?: "")
            }

        }
    }

    private class UsePasscodeLockFlow(
        private val flow: Flow<Preferences>
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            flow.collect {
                // An absent key reads as false, so passcode lock is off until it is set.
                collector.emit(it[PreferenceKeys.usePasscodeLockKey] ?: false)
            }

        }
    }

    private class UseMobileDataForFileTransferFlow(
        private val flow: Flow<Preferences>
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            flow.collect {
                // The three mobile-data flags all default to false when unset.
                collector.emit(it[PreferenceKeys.useMobileDataForFileTransferKey] ?: false)
            }

        }
    }

    private class UseMobileDataForVideoStreamingFlow(
        private val flow: Flow<Preferences>
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            flow.collect {
                collector.emit(it[PreferenceKeys.useMobileDataForVideoStreamingKey] ?: false)
            }

        }
    }

    private class UseMobileDataForOfflineFileAccessFlow(
        private val flow: Flow<Preferences>
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            flow.collect {
                collector.emit(it[PreferenceKeys.useMobileDataForOfflineFileAccessKey] ?: false)
            }

        }
    }

    private class UseBiometricFlow(
        private val flow: Flow<Preferences>
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            flow.collect {

                // No setter in this class writes this key, so the value comes only from earlier
                // storage and otherwise stays false.
                collector.emit(it[PreferenceKeys.useBiometricKey] ?: false)
            }

        }
    }

    private class PushTokenFlow(
        private val flow: Flow<Preferences>
    ) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            flow.collect {
                // An empty string stands for no stored token.
                collector.emit(it[PreferenceKeys.pushTokenKey] ?: "")
            }

        }
    }

    private class ShowWorksPushFlow(
        private val flow: Flow<Preferences>
    ) : Flow<Boolean?> {
        override suspend fun collect(collector: FlowCollector<Boolean?>) {
            flow.collect {
                // Emits null when the key is absent, with no substitution.
                collector.emit(it[PreferenceKeys.showWorksPushKey])
            }

        }
    }

    private class ShowPushFlow(private val flow: Flow<Preferences>) :
        Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            flow.collect {
                // This is the only boolean that defaults to true, so push display is on until it
                // is turned off.
                collector.emit(it[PreferenceKeys.showPushKey] ?: true)
            }

        }
    }
}
