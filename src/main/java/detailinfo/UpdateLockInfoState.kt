package detailinfo

import org.orbitmvi.orbit.syntax.Syntax

suspend fun Syntax<DetailInfoViewScreenState, UiMessage>.UpdateLockInfoState(isLocked: Boolean) {
    reduce { state.copy(isLock = isLocked) }
    // Clear the lock details once unlocked
    if (!isLocked) {
        // Locking leaves lockUser and lockCreateTime untouched; only unlocking clears them.
        reduce {
            state.copy(
                lockUser = null,
                lockCreateTime = null
            )
        }
    }
}
