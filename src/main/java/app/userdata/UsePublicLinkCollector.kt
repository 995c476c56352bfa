/*
 * Forwards the USE_PUBLIC_LINK flag of each upstream value downstream, or false when the key is
 * unset; values must be Preferences or the cast throws.
 */
package app.userdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class UsePublicLinkCollector<T>(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as Preferences)[UserDataKeys.USE_PUBLIC_LINK] ?: false)
    }
}
