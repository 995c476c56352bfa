package app.userdata

import B1.f_2
import Wa.X0
import kotlinx.coroutines.flow.FlowCollector

internal class AccessibleResourceLocationsCollector<T>(
    private val downstream: FlowCollector<List<Int>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) = downstream.emit(
        value.run {
            // A value that is not f_2 throws ClassCastException out of upstream collection.
            this as f_2
            // A null anywhere along this chain emits an empty list.
            this.b(UserDataKeys.accessibleResourceLocations())?.map { locationId ->
                locationId.toInt()
            }?.X0() ?: emptyList()
        }
    )
}
