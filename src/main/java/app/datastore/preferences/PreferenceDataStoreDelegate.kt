/*
 * Lazily creates one preferences DataStore per delegate instance and returns it for every later
 * read. A volatile fast-path read avoids locking once the store exists. Creation happens under a
 * private lock and uses the application context, the configured migrations and corruption handler,
 * and the file from preferencesFile(name).
 */
package app.datastore.preferences

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope

internal class PreferenceDataStoreDelegate(
    private val name: String,
    private var corruptionHandler: ReplaceFileCorruptionHandler<Preferences>?,
    private val produceMigrations: (Context) -> List<DataMigration<Preferences>>,
    private val scope: CoroutineScope
) : ReadOnlyProperty<Context, DataStore<Preferences>> {
    /**
     * Volatile, so a store created inside the lock is seen by fast-path reads on other threads.
     */
    @Volatile
    private var INSTANCE: DataStore<Preferences>? = null
    private val lock = Any()

    override fun getValue(
        thisRef: Context,
        property: KProperty<*>
    ): DataStore<Preferences> {
        val dataStorePreferences = INSTANCE

        if (dataStorePreferences != null) {
            return dataStorePreferences
        }

        synchronized(lock) {
            // The null check is repeated inside the lock, so racing first reads still create only
            // one store.
            if (INSTANCE == null) {
                val applicationContext = thisRef.applicationContext
                INSTANCE = PreferenceDataStoreFactory.create(
                    corruptionHandler,
                    produceMigrations(applicationContext),
                    scope
                ) {
                    applicationContext.preferencesFile(name)
                }
            }

            return INSTANCE!!
        }
    }
}
