package detailinfo

import Od.d_2

suspend fun d_2<DetailInfoViewScreenState, UiMessage>.SetLockMessageFlow() {
    // Always uses the fixed lock string, unlike the result variant.
    c(UiMessage.StringRes(resId = R.string.works_drive_viewer_detail_info_lock))
}
