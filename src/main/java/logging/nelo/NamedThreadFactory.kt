/*
 * Makes threads that all carry the given name and logs any throwable that escapes them as fatal
 * through the SDK logger.
 */
package logging.nelo

import app.utils.NeloSdkUtils
import java.util.concurrent.ThreadFactory

class NamedThreadFactory(private val mName: String) : ThreadFactory {
    override fun newThread(r: Runnable): Thread {
        // Every thread gets the same name, so names don't tell threads apart.
        return Thread(r, mName).apply {
            uncaughtExceptionHandler = LoggingUncaughtHandler()
        }
    }

    private class LoggingUncaughtHandler : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(t: Thread, e: Throwable) {
            NeloSdkUtils.getLogger().fatal("ThreadPoolException: thread = $t", e)
        }
    }
}
