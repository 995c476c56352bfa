/*
 * Maps each upstream Preferences snapshot to one string emission read from UserDataKeys.COMPANY;
 * an empty string stands in for a missing key, so downstream cannot tell unset from a stored empty
 * value.
 */
package app.userdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class CompanyCollector<T>(
    private val downstream: FlowCollector<String>
) : FlowCollector<T> {
    override suspend fun emit(value: T) = downstream.emit(
        value.run {
            // A value that is not Preferences throws ClassCastException.
            this as Preferences
            this[UserDataKeys.COMPANY]?: ""
        }
    )
}
