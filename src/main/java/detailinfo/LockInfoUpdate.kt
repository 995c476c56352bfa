package detailinfo

import Od.d_2
import com.rennedex.works.drive.common.api.model.ResourceFileLock

internal class LockInfoUpdate(
    private val lock: ResourceFileLock,
) {
    suspend operator fun invoke(scope: d_2<DetailInfoViewScreenState, UiMessage>) {
        scope.d {
            // A lock with no user leaves lockUserName empty rather than null.
            a().copy(
                isLock = true,
                lockDate = lock.createdTime,
                lockUserName = lock.lockUser?.name ?: "",
            )
        }
    }
}
