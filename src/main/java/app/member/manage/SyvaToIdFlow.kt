package app.member.manage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Re-emits each incoming value as the syvaToId of the matching file, or null when none is
 * found.
 */
class SyvaToIdFlow(
    private val flow: Flow<String>,
    private val viewModel: ManageMemberViewModel
) : Flow<String?> {

    class SyvaToIdCollector(
        private val collector: FlowCollector<String?>,
        private val viewModel: ManageMemberViewModel
    ) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            // Read per emit, so later values use the current resourceLocation.
            val type = viewModel.resourceLocation

            val result = viewModel.fileRepository.getFileOrRequest(value, type)

            // Null is emitted, not dropped, keeping one output per input.
            collector.emit(result?.syvaToId)
        }
    }

    override suspend fun collect(collector: FlowCollector<String?>) {
        this.flow.collect(SyvaToIdCollector(collector, viewModel))
    }
}
