package app.userdata

import B1.f_2
import kotlinx.coroutines.flow.FlowCollector

internal class UseOcrCollector<T>(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<T> {
    override suspend fun emit(value: T) = downstream.emit(
        value.run {
            // A value that is not f_2 throws ClassCastException.
            this as f_2
            // A null result emits false, so downstream never sees null.
            this.b(UserDataKeys.useOcr())?: false
        }
    )
}
