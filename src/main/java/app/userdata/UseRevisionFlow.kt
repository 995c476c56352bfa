/*
 * Turns a Preferences flow into a Boolean flow: each upstream snapshot passes through
 * UseRevisionCollector, which emits USE_REVISION, defaulting to false.
 */
package app.userdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UseRevisionFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(UseRevisionCollector(collector))
    }
}
