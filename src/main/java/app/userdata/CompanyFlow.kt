package app.userdata

import B1.f_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Map raw Company string, empty when unset
 */
internal class CompanyFlow(
    private val upstream: Flow<f_2>
) : Flow<String> {
    /**
     * Collects upstream once per call, emitting one String per upstream value.
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(CompanyCollector(collector))
    }
}
