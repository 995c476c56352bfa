/*
 * Exposes the Solreza security link setting as a Boolean flow, passing every upstream preferences
 * snapshot to SolrezaSecurityLinkCollector.
 */
package app.userdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SolrezaSecurityLinkFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) = upstream.collect(SolrezaSecurityLinkCollector(collector))
}
