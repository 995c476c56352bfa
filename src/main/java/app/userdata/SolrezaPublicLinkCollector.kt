/*
 * Maps each preferences snapshot to the Solreza public link flag for a Boolean collector, reading
 * a missing key as false.
 */
package app.userdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class SolrezaPublicLinkCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) = collector.emit(value[UserDataKeys.USE_SOLREZA_PUBLIC_LINK] ?: false)
}
