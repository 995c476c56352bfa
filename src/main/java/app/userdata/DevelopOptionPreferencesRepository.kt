package app.userdata

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import com.rennedex.works.drive.ui.settings.develop.DevelopOption
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import settings.developOptionDataStore
import timber.log.Timber as Logger
import java.io.IOException

class DevelopOptionPreferencesRepository(private val context: Context) {
    /**
     * Each access builds a new adapter, so every collection subscribes to data separately.
     */
    val useTheme: Flow<Boolean?>
        get() = UseThemeFlow(data)

    suspend fun setUseTheme(value: Boolean) {
        dataStore.edit { it[UseThemeKeyHolder.useThemeKey] = value }
    }

    /**
     * This must be declared before data, because property initializers run in order and data reads
     * dataStore.
     */
    private val dataStore: DataStore<Preferences> = context.developOptionDataStore

    private val data: Flow<Preferences> = dataStore.data
        .catch { exception ->
            // Read errors fall back to empty preferences; anything else is rethrown.
            if (exception is IOException) {
                Logger.w(exception)
                // Readers then see defaults, but the flow completes after catch, so that collector
                // receives no later edits.
                emit(emptyPreferences())
            } else {
                throw exception
            }
        }

    private object UseThemeKeyHolder {
        val useThemeKey = booleanPreferencesKey("use_theme")
    }

    internal class UseThemeFlow(private val flow: Flow<Preferences>) : Flow<Boolean?> {
        override suspend fun collect(collector: FlowCollector<Boolean?>) {
            flow.collect(UseThemeCollector(collector))
        }

        internal class UseThemeCollector(private val collector: FlowCollector<Boolean?>) : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                // DevelopOption.isUseOption() is read on every emission, not once per collect. When it
                // is off, this emits false whatever is stored. When it is on, null means the key
                // was never set.
                collector.emit(
                    if (DevelopOption.isEnabled) {
                        value[UseThemeKeyHolder.useThemeKey]
                    } else false
                )
            }
        }
    }
}
