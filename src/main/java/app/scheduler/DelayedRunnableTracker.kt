/*
 * Arms a per-token timeout: schedule posts a runnable through runnableScheduler that stops the
 * token's work after timeoutMs, and cancel withdraws it; tracked, guarded by lock, maps each token
 * to its pending runnable.
 */
package app.scheduler

import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import androidx.work.RunnableScheduler
import androidx.work.impl.WorkLauncher
import androidx.work.impl.StartStopToken as WorkToken

class DelayedRunnableTracker @JvmOverloads constructor(
    private val runnableScheduler: RunnableScheduler,
    private val launcher: WorkLauncher,
    private val timeoutMs: Long = TimeUnit.MINUTES.toMillis(90)
) {
    private val tracked = LinkedHashMap<WorkToken, Runnable>()
    private val lock = Any()

    fun schedule(token: WorkToken) {
        // 제한 시간이 지나면 작업을 중지합니다.
        val runnable = Runnable {
            launcher.stopWork(token, 3)
        }
        synchronized(lock) {
            // Scheduling the same token again overwrites this entry, so cancel reaches only the
            // newest runnable.
            tracked[token] = runnable
        }
        runnableScheduler.scheduleWithDelay(timeoutMs, runnable)
    }

    fun cancel(token: WorkToken) {
        val runnable = synchronized(lock) { tracked.remove(token) } ?: return
        runnableScheduler.cancel(runnable)
    }
}
