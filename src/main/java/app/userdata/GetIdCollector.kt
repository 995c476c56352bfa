/*
 * Forwards the ID entry of each upstream value downstream, or an empty string when unset; values
 * must be Preferences or the cast throws.
 */
package app.userdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class GetIdCollector<T>(
    private val collector: FlowCollector<String>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as Preferences)[UserDataKeys.ID] ?: "")
    }
}
