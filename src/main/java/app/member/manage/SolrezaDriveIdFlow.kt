package app.member.manage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Re-emits each incoming value as the solrezaDriveId of the matching file, or null when no file is
 * found.
 */
class SolrezaDriveIdFlow(
    private val flow: Flow<String>,
    private val viewModel: ManageMemberViewModel
) : Flow<String?> {

    class SolrezaDriveIdCollector(
        private val collector: FlowCollector<String?>,
        private val viewModel: ManageMemberViewModel
    ) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            // Read on every emit, so a change to resourceLocation applies to later values.
            val type = viewModel.resourceLocation

            val result = viewModel.fileRepository.getFileOrRequest(value, type)

            // Emits null rather than skipping, so each input value yields exactly one output.
            collector.emit(result?.solrezaDriveId)
        }
    }

    override suspend fun collect(collector: FlowCollector<String?>) {
        this.flow.collect(SolrezaDriveIdCollector(collector, viewModel))
    }
}
