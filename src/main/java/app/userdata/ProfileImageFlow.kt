/*
 * Maps every upstream Preferences snapshot to the stored profile image string, substituting an
 * empty string when that key is missing.
 */
package app.userdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

class ProfileImageFlow(private val upstream: Flow<Preferences>) :
    Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Repeated snapshots re-emit the same value, because nothing filters duplicates.
        upstream.collect { preferences: Preferences ->
            collector.emit(
                preferences[UserDataKeys.PROFILE_IMAGE]
                    ?: ""
            )
        }
    }
}
