/*
 * Exposes the external browser decision for one fixed URL as a Boolean flow, passing each upstream
 * preferences snapshot to ExternalBrowserCollector.
 */
package app.userdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ExternalBrowserFlow(private val upstream: Flow<Preferences>, private val url: String) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) = upstream.collect(ExternalBrowserCollector(collector, url))
}
