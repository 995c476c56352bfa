package anrwatchdog

/**
 * Lets the watchdog post to a looper and read its thread without holding a Handler.
 */
interface UiHandler {

    /**
     * See [android.os.Handler.post]
     */
    fun post(runnable: Runnable)

    /**
     * See [android.os.Looper.getThread]
     */
    val looperThread: Thread
}
