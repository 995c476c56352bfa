package app.userdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class AccessibleResourceLocationsCollector<T>(
    private val downstream: FlowCollector<List<Int>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) = downstream.emit(
        value.run {
            // A value that is not Preferences throws ClassCastException out of upstream collection.
            this as Preferences
            // A null anywhere along this chain emits an empty list.
            this[UserDataKeys.ACCESSIBLE_RESOURCE_LOCATIONS]?.map { locationId ->
                locationId.toInt()
            }?.toList() ?: emptyList()
        }
    )
}
