/*
 * Posts a toast side effect showing the string resource it was given, without changing state.
 */
package detailinfo

import org.orbitmvi.orbit.syntax.Syntax

internal class SetLockUpdate(
    private val resId: Int,
) {
    suspend operator fun invoke(scope: Syntax<DetailInfoViewScreenState, UiMessage>) {
        scope.postSideEffect(
            UiMessage.Toast(
                resId = resId,
            ),
        )
    }
}
