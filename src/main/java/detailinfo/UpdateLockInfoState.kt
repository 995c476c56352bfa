package detailinfo

import Od.d_2

suspend fun d_2<DetailInfoViewScreenState, UiMessage>.UpdateLockInfoState(isLocked: Boolean) {
    d { it.a().copy(locked = isLocked) }
    // Clear the lock details once unlocked
    if (!isLocked) {
        // Locking leaves lockUser and folderCapacity untouched; only unlocking clears them.
        d {
            it.a().copy(
                lockUser = null,
                folderCapacity = null
            )
        }
    }
}
