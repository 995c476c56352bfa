package app.userdata

import B1.f_2
import kotlinx.coroutines.flow.FlowCollector

internal class DomainIdCollector<T>(
    private val downstream: FlowCollector<Int>
) : FlowCollector<T> {
    override suspend fun emit(value: T) = downstream.emit(
        value.run {
            // A value that is not f_2 throws ClassCastException.
            this as f_2
            // A null result emits -1, which downstream cannot tell from a stored -1.
            this.b(UserDataKeys.domainId())?: -1
        }
    )
}
