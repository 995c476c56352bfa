package app.compose

import org.orbitmvi.orbit.syntax.Syntax
import com.rennedex.works.drive.support.utils.ActionType
import com.rennedex.works.drive.support.utils.ErrorHandler

internal class OnActionStateUpdate(
    private val action: CollectionAction,
    private val viewModel: MoreBottomSheetViewModel,
) {

    fun refreshOnAction(type: ActionType?) {
        // Starts a new intent on the view model that clears the error again
        viewModel.intent { ResetStateAfterAction()(this) }
    }

    suspend operator fun invoke(scope: Syntax<MoreBottomSheetState, MoreBottomSheetEffect>) {
        // state is the current state
        scope.reduce {
            // The cast throws ClassCastException unless this update was built with a
            // BottomSheetAction.OnError.
            val error = action as CollectionAction.OnError
            state.copy(
                error = ErrorHandler.create(error.errorCode) {
                    // Whatever ActionType the handler passes, this only clears the error again.
                    refreshOnAction(it)
                }
            )
        }
    }
}
