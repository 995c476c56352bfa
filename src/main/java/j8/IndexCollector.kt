/*
 * Collects Int flow values by writing each one into the given MutableIntState, so the state always
 * holds the latest emitted index.
 */
package j8

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.flow.FlowCollector

class IndexCollector(private val state: MutableIntState) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        emitIndex(value)
    }

    private suspend fun emitIndex(index: Int) {
        state.intValue = index
    }
}
