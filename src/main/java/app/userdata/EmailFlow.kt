/*
 * Each collect call routes the Preferences upstream through a new EmailCollector, so this flow
 * emits once for every snapshot upstream emits.
 */
package app.userdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Map raw Email string, empty when unset
 */
internal class EmailFlow(
    private val upstream: Flow<Preferences>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(EmailCollector(collector))
    }
}
