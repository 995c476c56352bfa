/*
 * Maps every upstream Preferences snapshot to the office-link sharing flag from
 * USE_SHARE_OFFICE_LINK.
 */
package app.userdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

class ShareOfficeLinkFlow(private val upstream: Flow<Preferences>) :
    Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // An absent flag reads as false, so an empty store emits false for each snapshot.
        upstream.collect { preferences: Preferences ->
            collector.emit(
                preferences[UserDataKeys.USE_SHARE_OFFICE_LINK]
                    ?: false
            )
        }
    }
}
