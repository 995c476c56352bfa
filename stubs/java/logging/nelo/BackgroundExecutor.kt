package logging.nelo

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Stand-in for the log SDK's background executor (the SDK is not served by any registry): one
 * worker thread that runs the SDK's tasks in order.
 */
object BackgroundExecutor {
    private var executor: ExecutorService? = null

    @Synchronized
    fun startup() {
        if (executor == null) executor = Executors.newSingleThreadExecutor(NamedThreadFactory("Nelo.BackgroundExecutor"))
    }

    fun execute(task: Runnable) {
        startup()
        executor!!.execute(task)
    }
}
