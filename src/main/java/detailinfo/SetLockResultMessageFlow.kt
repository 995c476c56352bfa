package detailinfo

import Od.d_2

/**
 * The caller chooses the text; resultMessageId must be a string resource id.
 */
suspend fun d_2<DetailInfoViewScreenState, UiMessage>.SetLockResultMessageFlow(resultMessageId: Int) {
    c(UiMessage.StringRes(resId = resultMessageId))
}
