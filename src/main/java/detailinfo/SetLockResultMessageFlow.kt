/*
 * Posts whatever string resource id the caller passes, leaving state unchanged.
 */
package detailinfo

import org.orbitmvi.orbit.syntax.Syntax

suspend fun Syntax<DetailInfoViewScreenState, UiMessage>.SetLockResultMessageFlow(resultMessageId: Int) {
    postSideEffect(UiMessage.StringRes(resId = resultMessageId))
}
