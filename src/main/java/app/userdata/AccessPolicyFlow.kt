/*
 * Turns a Preferences flow into a Boolean flow by wrapping every downstream collector in
 * AccessPolicyCollector when collect is called.
 */
package app.userdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AccessPolicyFlow(private val source: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) = source.collect(AccessPolicyCollector(collector))
}
