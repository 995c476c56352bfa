package app.compose

import Kd.b_2
import Od.d_2
import com.rennedex.works.drive.support.utils.ErrorHandler
import com.rennedex.works.drive.support.utils.ErrorType
import com.rennedex.works.drive.support.utils.ActionType
import com.rennedex.works.drive.ui.file.list.more.DialogType

internal class SolrezaShowHideState(
    private val list: List<String>,
    private val type: DialogType,
    private val viewModel: MoreBottomSheetViewModel,
) {

    fun refreshOnAction(type: ActionType) {
        // Starts a new intent on the view model that clears the error again
        b_2.a_2.d(viewModel, false, { ResetStateAfterSolreza()(this) }, 1, null)
    }

    suspend operator fun invoke(scope: d_2<MoreBottomSheetState, MoreBottomSheetEffect>) {
        // An empty list sets a NOT_FOUND error instead of building SolrezaShowHideEvent, so that
        // event never holds an empty list.
        if (list.isEmpty()) {
            // a() is the current state
            scope.d {
                a().copy(
                    error = ErrorHandler(ErrorType.NOT_FOUND) {
                        refreshOnAction(it)
                    }
                )
            }
            // Without this return, the error path would also build the event.
            return
        }

        scope.c(MoreBottomSheetEffect.SolrezaShowHideEvent(type, list))
    }
}
