/*
 * Posts a Dismiss side effect when invoked, leaving the screen state unchanged.
 */
package detailinfo

import org.orbitmvi.orbit.syntax.Syntax

internal class FileInfoStarted() {
    suspend operator fun invoke(scope: Syntax<DetailInfoViewScreenState, UiMessage>) {
        scope.postSideEffect(UiMessage.Dismiss)
    }
}
