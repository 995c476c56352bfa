/*
 * Passes the USE_ACCESS_POLICY flag of each Preferences value downstream, and sends false when the
 * key is missing.
 */
package app.userdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AccessPolicyCollector<T>(private val collector: FlowCollector<Boolean>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as Preferences)[UserDataKeys.USE_ACCESS_POLICY] ?: false)
    }
}
