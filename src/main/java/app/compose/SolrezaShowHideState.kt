package app.compose

import org.orbitmvi.orbit.syntax.Syntax
import com.rennedex.works.drive.support.utils.ErrorHandler
import com.rennedex.works.drive.support.utils.ErrorType
import com.rennedex.works.drive.support.utils.ActionType
import com.rennedex.works.drive.ui.file.list.more.DialogType

internal class SolrezaShowHideState(
    private val list: List<String>,
    private val type: DialogType,
    private val viewModel: MoreBottomSheetViewModel,
) {

    fun refreshOnAction(type: ActionType?) {
        // Starts a new intent on the view model that clears the error again
        viewModel.intent { ResetStateAfterSolreza()(this) }
    }

    suspend operator fun invoke(scope: Syntax<MoreBottomSheetState, MoreBottomSheetEffect>) {
        // An empty list sets a NOT_FOUND error instead of building SolrezaShowHideEvent, so that
        // event never holds an empty list.
        if (list.isEmpty()) {
            // state is the current state
            scope.reduce {
                state.copy(
                    error = ErrorHandler(ErrorType.NOT_FOUND) {
                        refreshOnAction(it)
                    }
                )
            }
            // Without this return, the error path would also build the event.
            return
        }

        scope.postSideEffect(MoreBottomSheetEffect.ShowDialogForSolreza(type, list))
    }
}
