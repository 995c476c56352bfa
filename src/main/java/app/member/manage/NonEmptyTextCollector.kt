/*
 * Wraps a collector and forwards only non-empty text values to it, silently dropping empty ones.
 */
package app.member.manage

import kotlinx.coroutines.flow.FlowCollector

internal class NonEmptyTextCollector(
    private val downstream: FlowCollector<CharSequence>
) : FlowCollector<CharSequence> {

    override suspend fun emit(value: CharSequence) {
        if (value.isNotEmpty()) downstream.emit(value)
    }
}
