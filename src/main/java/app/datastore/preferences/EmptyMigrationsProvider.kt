/*
 * Supplies an empty migration list, the default for preferencesDataStore.
 */
package app.datastore.preferences

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.preferences.core.Preferences

internal object EmptyMigrationsProvider : Function1<Context, List<DataMigration<Preferences>>> {
    override fun invoke(context: Context): List<DataMigration<Preferences>> {
        return emptyList<DataMigration<Preferences>>()
    }
}
