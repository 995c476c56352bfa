/*
 * Stores one-off UI flags and a logout reason in the preferences DataStore reached through the
 * context. Every read starts from one shared flow that turns IOException failures into empty
 * preferences, then maps a single key to its value. Each setter writes its one key in its own
 * DataStore edit transaction. Boolean flags read as true until false is stored, so a flag stays on
 * until its setter writes false.
 */
package app.userdata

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
import settings.showOnceDataStore
import timber.log.Timber
import java.io.IOException

class ShowOncePreferencesRepository(private val context: Context) {
    private val dataStore: DataStore<Preferences> = context.showOnceDataStore

    /**
     * The string names are what DataStore persists, so renaming one orphans the value already
     * saved under the old name.
     */
    private object PreferenceKeys {
        val EXPAND_UPLOAD_BUTTON = booleanPreferencesKey("expand_upload_button")
        val LOGOUT_REASON = stringPreferencesKey("logout_reason")
        val SHOW_BATTERY_GUIDE_DIALOG = booleanPreferencesKey("show_battery_guide_dialog")
        val SHOW_ORIGINAL_VIEWER_COACH_MARK = booleanPreferencesKey("show_original_viewer_coach_mark")
        val SHOW_PERMISSIONS_GUIDE_DIALOG = booleanPreferencesKey("show_permissions_guide_dialog")
        val SHOW_SEARCH_TOOLTIP = booleanPreferencesKey("show_search_tooltip")
    }

    // Read failures fall back to empty preferences; other errors are rethrown.
    private val data =
        dataStore.data.catch {
            if (it is IOException) {
                Timber.e(it)
                // With empty preferences, every flag below reads true and the logout reason reads
                // as an empty string.
                emit(emptyPreferences())
            } else {
                throw it
            }
        }

    /**
     * The lookup yields null when the key was never written, and null != false is true, so only a
     * stored false turns this off. For example, absent gives true, true gives true and false gives
     * false.
     */
    val expandUploadButton: Flow<Boolean>
        get() =
            data.map { preferences ->
                preferences[PreferenceKeys.EXPAND_UPLOAD_BUTTON] != false
            }

    suspend fun setExpandUploadButton(value: Boolean) {
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.EXPAND_UPLOAD_BUTTON] = value
        }
    }

    /**
     * A missing key becomes an empty string, so collectors never see null.
     */
    fun getLogoutReason(): Flow<String> =
        data.map { preferences ->
            preferences[PreferenceKeys.LOGOUT_REASON].orEmpty()
        }

    /**
     * Null is stored as an empty string, so a later read cannot tell a cleared reason from one
     * that was never set.
     */
    suspend fun setLogoutReason(value: String?) {
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.LOGOUT_REASON] = value.orEmpty()
        }
    }

    val showBatteryGuideDialog: Flow<Boolean>
        get() =
            data.map { preferences ->
                preferences[PreferenceKeys.SHOW_BATTERY_GUIDE_DIALOG] != false
            }

    suspend fun setShowBatteryGuideDialog(value: Boolean) {
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.SHOW_BATTERY_GUIDE_DIALOG] = value
        }
    }

    val showOriginalViewerCoachMark: Flow<Boolean>
        get() =
            data.map { preferences ->
                preferences[PreferenceKeys.SHOW_ORIGINAL_VIEWER_COACH_MARK] != false
            }

    suspend fun setShowOriginalViewerCoachMark(value: Boolean) {
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.SHOW_ORIGINAL_VIEWER_COACH_MARK] = value
        }
    }

    val showPermissionsGuideDialog: Flow<Boolean>
        get() =
            data.map { preferences ->
                preferences[PreferenceKeys.SHOW_PERMISSIONS_GUIDE_DIALOG] != false
            }

    suspend fun setShowPermissionsGuideDialog(value: Boolean) {
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.SHOW_PERMISSIONS_GUIDE_DIALOG] = value
        }
    }

    /**
     * Follows the same rule as the other flags: the tooltip shows by default and stays hidden only
     * after setShowSearchTooltip(false).
     */
    val showSearchTooltip: Flow<Boolean>
        get() =
            data.map { preferences ->
                preferences[PreferenceKeys.SHOW_SEARCH_TOOLTIP] != false
            }

    suspend fun setShowSearchTooltip(value: Boolean) {
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.SHOW_SEARCH_TOOLTIP] = value
        }
    }
}
