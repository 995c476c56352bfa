package app.userdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Map raw AccessibleResourceLocations string set to a list of ints
 */
internal class AccessibleResourceLocationsFlow(
    private val upstream: Flow<Preferences>
) : Flow<List<Int>> {
    /**
     * Each collect call collects upstream once and emits one list per upstream value.
     */
    override suspend fun collect(collector: FlowCollector<List<Int>>) {
        upstream.collect(AccessibleResourceLocationsCollector(collector))
    }
}
