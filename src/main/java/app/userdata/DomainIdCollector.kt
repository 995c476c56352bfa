/*
 * Maps each upstream Preferences snapshot to one Int emission from UserDataKeys.DOMAIN_ID,
 * emitting -1 when the key is absent, which downstream cannot distinguish from a stored -1.
 */
package app.userdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class DomainIdCollector<T>(
    private val downstream: FlowCollector<Int>
) : FlowCollector<T> {
    override suspend fun emit(value: T) = downstream.emit(
        value.run {
            // A value that is not Preferences throws ClassCastException.
            this as Preferences
            this[UserDataKeys.DOMAIN_ID]?: -1
        }
    )
}
