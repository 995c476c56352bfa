package app.member.manage

import kotlinx.coroutines.flow.FlowCollector

internal class FileIdCollector(
    private val collector: FlowCollector<String?>,
    private val vm: ManageMemberViewModel,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        val file = vm.fileRepository.getFileOrRequest(
            fileId = value,
            location = vm.resourceLocation
        )
        // Emits the file's solrezaDriveId, or null when the lookup returns no file.
        collector.emit(file?.solrezaDriveId)
    }
}
