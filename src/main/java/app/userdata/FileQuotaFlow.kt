/*
 * Nothing is read until collection; each collect call wraps the caller's collector in a new
 * FileQuotaCollector over the Preferences upstream.
 */
package app.userdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Map raw FileQuota value, -1 when unset
 */
internal class FileQuotaFlow(
    private val upstream: Flow<Preferences>
) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        upstream.collect(FileQuotaCollector(collector))
    }
}
