/*
 * Each collect call wraps the caller's collector in a new DomainIdCollector, so an upstream error
 * or cast failure also ends this collection.
 */
package app.userdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Map raw DomainId value, -1 when unset
 */
internal class DomainIdFlow(
    private val upstream: Flow<Preferences>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(DomainIdCollector(collector))
    }
}
