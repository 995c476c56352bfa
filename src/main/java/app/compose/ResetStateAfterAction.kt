/*
 * Clears the sheet state's error; OnActionStateUpdate runs it from its error handler's refresh
 * callback.
 */
package app.compose

import org.orbitmvi.orbit.syntax.Syntax

internal class ResetStateAfterAction {
    suspend operator fun invoke(scope: Syntax<MoreBottomSheetState, MoreBottomSheetEffect>) {
        // state is the current state
        scope.reduce {
            state.copy(error = null)
        }
    }
}
