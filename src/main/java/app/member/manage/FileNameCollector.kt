package app.member.manage

import kotlinx.coroutines.flow.FlowCollector

internal class FileNameCollector(
    private val collector: FlowCollector<String?>,
    private val vm: ManageMemberViewModel,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        val file = value?.let {
            vm.fileRepository.getFileOrRequest(
                fileId = it,
                resourceLocation = vm.resourceLocation
            )
        }
        // Emits the file's syvaToId, or null when the lookup returns no file.
        collector.emit(file?.syvaToId)
    }
}
