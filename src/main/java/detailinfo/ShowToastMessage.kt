package detailinfo

import Od.d_2

suspend fun d_2<DetailInfoViewScreenState, UiMessage>.ShowToastMessage(messageId: Int) {
    // messageId must be a string resource id, since it is wrapped as StringRes.
    c(UiMessage.StringRes(messageId))
}
