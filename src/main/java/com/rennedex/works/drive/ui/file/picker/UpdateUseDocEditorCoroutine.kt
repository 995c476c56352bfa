/*
 * Decides whether a new document created in a picker folder should use the document editor, and
 * reports the decision by posting a CreateDocumentFile side effect on the Orbit syntax context.
 * Root-like ids have no stored file, so the decision goes to UpdateDocEditorEffect with the user's
 * editor setting and resource location. Any other id is looked up in the file database.
 */
package com.rennedex.works.drive.ui.file.picker

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import org.orbitmvi.orbit.syntax.Syntax
import viewmodel.FilePickerState

class UpdateUseDocEditorCoroutine(
    private val viewModel: FilePickerViewModel,
    private val fileId: String,
    private val pickerType: PickerType,
) {
    suspend operator fun invoke(ctx: Syntax<FilePickerState, PickerAction>) {
        when (fileId) {
            // Root folders have no file entity, so the decision is made from the user data flows.
            FileRoute.ShareRoot.route, FileRoute.SolrezaRoot.route,
            "shared_folder_root", "", "root" -> {
                // first() takes the first combined pair and stops collecting, so invokeWithFlag
                // runs once per call rather than on every later preference change.
                combine(
                    viewModel.userDataRepository.getUseDocEditor(),
                    viewModel.userDataRepository.getResourceLocation(),
                    UpdateDocEditorEffect(viewModel = viewModel, ctx, pickerType, fileId)::invokeWithFlag
                ).first()
            }

            else -> {
                val fileEntity = viewModel.fileRepository.getFileFromDatabase(fileId = fileId)
                // An id missing from the database is still reported, but with editing turned off.
                if (fileEntity == null) {
                    ctx.postSideEffect(
                        PickerAction.CreateDocumentFile(
                            pickerType,
                            fileId,
                            isEditable = false
                        )
                    )
                    return
                }

                val documentApiVersion = viewModel.documentViewerHelper.getDocumentVersion(
                    fileEntity.resourceLocation.toString()
                )

                // Both checks must hold. For example, a supported folder whose resource location
                // reports version v1 gives false.
                val isUseDocEditor = viewModel.isRootFolderDomainSupportDocEditorUseCase.isSupportDocEditorForFile(
                    fileEntity
                ) && documentApiVersion == "v2"
                ctx.postSideEffect(PickerAction.CreateDocumentFile(pickerType, fileId, isUseDocEditor))
            }
        }
    }
}
