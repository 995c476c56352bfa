/*
 * Maps every upstream Preferences snapshot to the stored quota update time as a Long.
 */
package app.userdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

class QuotaUpdateTimeFlow(private val upstream: Flow<Preferences>) :
    Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        // A store without that key emits -1L for each snapshot rather than skipping it.
        upstream.collect { preferences: Preferences ->
            collector.emit(
                preferences[UserDataKeys.QUOTA_UPDATE_TIME]
                    ?: -1L
            )
        }
    }
}
