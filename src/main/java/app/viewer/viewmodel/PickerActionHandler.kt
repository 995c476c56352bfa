/*
 * Turns a StartFilePicker action into a copy or move picker side effect, fetching the file's
 * parent folder and, for MOVE, its root through the view model. Other picker types post nothing.
 */
package app.viewer.viewmodel

import org.orbitmvi.orbit.syntax.Syntax
import com.rennedex.works.drive.ui.file.picker.PickerType

/**
 * [FileAction.StartFilePicker] 소비.
 */
class PickerActionHandler(
    private val action: FileAction.StartFilePicker,
    private val viewModel: ViewerViewModel
) {
    /** @see PickerActionHandler */
    suspend fun Syntax<ViewerState, FileSideEffect>.invoke() {
        when (action.type) {
            PickerType.COPY -> {
                // A null parent returns from the whole intent, so no copy side effect is posted.
                val folder = viewModel.fileRepository.getParentFileId(action.fileId) ?: return
                postSideEffect(FileSideEffect.StartFilePickerToCopy(action.fileId, folder))
            }

            PickerType.MOVE -> {
                // 루트 정보가 없으면 아무것도 발행하지 않는다.
                viewModel.getRootDataWithFileIdUseCase.invoke(action.fileId, action.resourceLocation)?.first?.let { root ->
                    val folder = viewModel.fileRepository.getParentFileId(action.fileId) ?: return
                    postSideEffect(
                        FileSideEffect.StartFilePickerToMove(
                            action.fileId,
                            root,
                            folder
                        )
                    )
                }
            }

            else -> {
                return
            }
        }
    }
}
