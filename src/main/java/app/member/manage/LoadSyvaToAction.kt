package app.member.manage

import com.rennedex.works.drive.ui.share.member.manage.MemberType

internal class LoadSyvaToAction(
    private val viewModel: ManageMemberViewModel
) {

    suspend fun stage() {
        if (viewModel.type != MemberType.SHARE_DRIVE_SUB) return

        // No file or syvaToId leaves both fields as they were; a missing share-drive entity
        // sets both to null.
        viewModel.fileRepository.getFileFromDatabase(viewModel.dependencyId)
                ?.syvaToId?.let { syvaToId ->
                    viewModel.syvaToRepository.getSyvaToEntityItem(syvaToId)?.accessibleRange
                            .also { viewModel.syvaToAccessibleRange = it }

                    viewModel.syvaToRepository.getSyvaToEntityItem(syvaToId)?.domainId
                            .also { viewModel.syvaToDomainId = it }
                }
    }
}
