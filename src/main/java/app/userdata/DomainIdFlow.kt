package app.userdata

import B1.f_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Map raw DomainId value, -1 when unset
 */
internal class DomainIdFlow(
    private val upstream: Flow<f_2>
) : Flow<Int> {
    /**
     * Collects upstream once per call, emitting one Int per upstream value.
     */
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(DomainIdCollector(collector))
    }
}
