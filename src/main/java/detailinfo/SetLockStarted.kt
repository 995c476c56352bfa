/*
 * Posts a toast side effect with the unlock request string, leaving state untouched.
 */
package detailinfo

import com.rennedex.works.drive.R
import org.orbitmvi.orbit.syntax.Syntax

internal class SetLockStarted() {
    suspend operator fun invoke(scope: Syntax<DetailInfoViewScreenState, UiMessage>) {
        scope.postSideEffect(UiMessage.Toast(R.string.toast_unlock_request))
    }
}
