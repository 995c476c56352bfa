/*
 * Posts the given string resource id as a side effect; state stays unchanged.
 */
package detailinfo

import org.orbitmvi.orbit.syntax.Syntax

suspend fun Syntax<DetailInfoViewScreenState, UiMessage>.ShowToastMessage(messageId: Int) {
    postSideEffect(UiMessage.StringRes(messageId))
}
