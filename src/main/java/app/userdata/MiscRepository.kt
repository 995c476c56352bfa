/*
 * Keeps two user settings in a preferences DataStore: the list view type and an account-switched
 * flag. Every read goes through one shared flow that logs an IOException and substitutes empty
 * preferences, so each getter then falls back to its default instead of failing. Writes bypass
 * that flow and go straight to the DataStore through edit.
 */
package app.userdata

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.rennedex.works.drive.data.model.list.ViewType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import settings.miscDataStore
import timber.log.Timber
import java.io.IOException

class MiscRepository(private val context: Context) {

    private val dataStore: DataStore<Preferences> = context.miscDataStore
    /**
     * Key names are persisted on disk, so changing either string would orphan previously stored
     * values.
     */
    private object PreferenceKeys {
        private val VIEW_TYPE = stringPreferencesKey("view_type")
        private val ACCOUNT_SWITCHED = booleanPreferencesKey("account_switched")

        fun viewTypeKey() = VIEW_TYPE
        fun accountSwitchedKey() = ACCOUNT_SWITCHED
    }

    // Read failures fall back to empty preferences; other errors are rethrown.
    private val baseData : Flow<Preferences> = dataStore.data
        .catch { exception ->
            if (exception is IOException) {
                Timber.e(exception)
                emit(emptyPreferences())
            } else {
                throw exception
            }
        }

    fun getViewType(): Flow<ViewType> {
        // A missing key yields LIST; a stored string that matches no ViewType constant name makes
        // valueOf throw inside the flow.
        return baseData.map { preferences ->
            preferences[PreferenceKeys.viewTypeKey()]?.let {
                ViewType.valueOf(it)
            } ?: ViewType.LIST
        }
    }

    fun isAccountSwitched(): Flow<Boolean> {
        // An absent key, including after a read failure, reads as false.
        return baseData.map { preferences ->
            preferences[PreferenceKeys.accountSwitchedKey()] ?: false
        }
    }

    suspend fun setAccountSwitched(switched: Boolean) {
        // Suspends until the change is persisted, after which both getter flows emit the new
        // state.
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.accountSwitchedKey()] = switched
        }
    }

    suspend fun setViewType(type: ViewType) {
        // Stores the constant name, which getViewType parses back with valueOf.
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.viewTypeKey()] = type.name
        }
    }
}
