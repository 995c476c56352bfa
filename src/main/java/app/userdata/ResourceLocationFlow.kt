/*
 * Maps every upstream Preferences snapshot to the stored resource location Int, with one emission
 * per snapshot.
 */
package app.userdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

class ResourceLocationFlow(private val upstream: Flow<Preferences>) :
    Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // An unset key yields -1, so collectors never receive null.
        upstream.collect { preferences: Preferences ->
            collector.emit(
                preferences[UserDataKeys.RESOURCE_LOCATION]
                    ?: -1
            )
        }
    }
}
