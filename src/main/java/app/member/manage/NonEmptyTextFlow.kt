/*
 * A Flow that collects its source through NonEmptyTextCollector, so downstream collectors only
 * ever receive non-empty text.
 */
package app.member.manage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NonEmptyTextFlow(
    private val source: Flow<CharSequence>
) : Flow<CharSequence> {

    override suspend fun collect(collector: FlowCollector<CharSequence>) {
        source.collect(NonEmptyTextCollector(collector))
    }
}
