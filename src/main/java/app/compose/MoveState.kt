package app.compose

import app.drive.list.BasicFileData
import org.orbitmvi.orbit.syntax.Syntax
import com.rennedex.works.drive.support.utils.ActionType
import com.rennedex.works.drive.support.utils.ErrorHandler
import com.rennedex.works.drive.support.utils.ErrorType

internal class MoveState(private val list: List<BasicFileData>, private val viewModel: MoreBottomSheetViewModel) {

    fun refreshOnAction(type: ActionType?) {
        // Starts a new intent on the view model that clears the error again
        viewModel.intent { ResetStateAfterMove()(this) }
    }

    suspend operator fun invoke(scope: Syntax<MoreBottomSheetState, MoreBottomSheetEffect>) {
        // first() throws on an empty list.
        // Only the first item drives both lookups.
        val item = list.first()
        val result = viewModel.getRootDataWithFileIdUseCase
            .invoke(item.fileId, item.resourceLocation)
        val targetFolderId = viewModel.fileRepository.getParentFileId(item.fileId)
        // A null root result sets a NOT_FOUND error instead of the move event.
        if (result != null) {
            scope.postSideEffect(
                MoreBottomSheetEffect.StartFilePickerToMove(
                    list,
                    result.first,
                    targetFolderId.orEmpty(),
                    result.second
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
