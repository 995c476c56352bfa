/*
 * Marks the screen state locked and records the lock's creation time and user name, storing an
 * empty name when the lock has no user.
 */
package detailinfo

import org.orbitmvi.orbit.syntax.Syntax
import com.rennedex.works.drive.common.api.model.ResourceFileLock

internal class LockInfoUpdate(
    private val lock: ResourceFileLock,
) {
    suspend operator fun invoke(scope: Syntax<DetailInfoViewScreenState, UiMessage>) {
        scope.reduce {
            state.copy(
                isLock = true,
                lockCreateTime = lock.createdTime,
                lockUser = lock.lockUser?.name ?: "",
            )
        }
    }
}
