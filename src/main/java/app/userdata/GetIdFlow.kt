/*
 * Turns a Preferences flow into a String flow: each upstream snapshot passes through
 * GetIdCollector, which emits its ID value.
 */
package app.userdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GetIdFlow(
    private val upstream: Flow<Preferences>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(GetIdCollector(collector))
    }
}
