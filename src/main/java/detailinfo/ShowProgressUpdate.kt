package detailinfo

import Od.d_2

suspend fun d_2<DetailInfoViewScreenState, UiMessage>.ShowProgressUpdate(isShow: Boolean) {
    // Only showProgress changes; every other field keeps its value.
    d { it.a().copy(showProgress = isShow) }
}
