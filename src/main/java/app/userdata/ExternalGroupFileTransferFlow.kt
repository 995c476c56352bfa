/*
 * Exposes the external group file transfer setting as a Boolean flow by routing upstream
 * preferences through ExternalGroupFileTransferCollector.
 */
package app.userdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ExternalGroupFileTransferFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) = upstream.collect(ExternalGroupFileTransferCollector(collector))
}
