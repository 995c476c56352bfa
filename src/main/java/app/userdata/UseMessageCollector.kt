/*
 * Maps each upstream Preferences snapshot to one Boolean emission from UserDataKeys.USE_MESSAGE;
 * an absent key reads as false, indistinguishable downstream from a stored false.
 */
package app.userdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class UseMessageCollector<T>(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<T> {
    override suspend fun emit(value: T) = downstream.emit(
        value.run {
            // A value that is not Preferences throws ClassCastException.
            this as Preferences
            this[UserDataKeys.USE_MESSAGE]?: false
        }
    )
}
