/*
 * Each id from upstream goes through FileNameCollector, which looks up the file and emits its
 * syvaToId, or null.
 */
package app.member.manage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class FileNameFlow(
    private val upstream: Flow<String?>,
    private val vm: ManageMemberViewModel,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(
            FileNameCollector(
                collector,
                vm
            )
        )
    }
}
