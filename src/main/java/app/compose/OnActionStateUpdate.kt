package app.compose

import Kd.b_2
import Od.d_2
import com.rennedex.works.drive.support.utils.ActionType
import com.rennedex.works.drive.support.utils.ErrorHandler

internal class OnActionStateUpdate(
    private val action: BottomSheetAction,
    private val viewModel: MoreBottomSheetViewModel,
) {

    fun refreshOnAction(type: ActionType) {
        // Starts a new intent on the view model that clears the error again
        b_2.a_2.d(viewModel, false, { ResetStateAfterAction()(this) }, 1, null)
    }

    suspend operator fun invoke(scope: d_2<MoreBottomSheetState, MoreBottomSheetEffect>) {
        // a() is the current state
        scope.d {
            // The cast throws ClassCastException unless this update was built with a
            // BottomSheetAction.OnError.
            val error = action as BottomSheetAction.OnError
            a().copy(
                error = ErrorHandler.create(error.errorCode) {
                    // Whatever ActionType the handler passes, this only clears the error again.
                    refreshOnAction(it)
                }
            )
        }
    }
}
