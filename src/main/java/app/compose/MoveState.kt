package app.compose

import org.orbitmvi.orbit.syntax.Syntax
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.support.utils.ActionType
import com.rennedex.works.drive.support.utils.ErrorHandler
import com.rennedex.works.drive.support.utils.ErrorType

internal class MoveState(private val list: List<FileItem>, private val viewModel: MoreBottomSheetViewModel) {

    fun refreshOnAction(type: ActionType) {
        // Starts a new intent on the view model that clears the error again
        viewModel.intent { ResetStateAfterMove()(this) }
    }

    suspend operator fun invoke(scope: Syntax<MoreBottomSheetState, MoreBottomSheetEffect>) {
        // first() throws on an empty list, and the cast fails unless the item is BasicFileData.
        // Only the first item drives both lookups.
        val item = list.first() as BasicFileData
        val result = viewModel.getRootDataWithFileIdUseCase
            .invoke(item.getFileId(), item.getResourceLocation())
        val targetFolderId = viewModel.fileRepository.getParentFileId(item.getFileId())
        // A null root result sets a NOT_FOUND error instead of the move event.
        if (result != null) {
            scope.postSideEffect(
                MoreBottomSheetEffect.MoveRequestEvent(
                    list,
                    result.first as BasicFileData,
                    targetFolderId,
                    result.second as DriveType
                )
            )
        } else {
            // state is the current state
            scope.reduce {
                state.copy(
                    error = ErrorHandler(ErrorType.NOT_FOUND) {
                        refreshOnAction(it)
                    }
                )
            }
        }
    }
}
