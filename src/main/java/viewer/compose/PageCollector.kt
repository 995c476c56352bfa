/*
 * Collects page indices from a flow and passes each emitted index to setCurrentIndex along with
 * the shared index state.
 */
package viewer.compose

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class PageCollector(
    private val indexState: MutableState<Int>,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        setCurrentIndex(index = value, indexState = indexState)
    }
}
