/*
 * Nothing is read until collection; each collect call wraps the caller's collector in a new
 * UseOfficeLinkCollector and ends when the Preferences upstream ends.
 */
package app.userdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Map raw UseOfficeLink flag, false when unset
 */
internal class UseOfficeLinkFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(UseOfficeLinkCollector(collector))
    }
}
