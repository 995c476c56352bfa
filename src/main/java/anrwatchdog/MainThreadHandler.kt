/*
 * Implements UiHandler with an Android Handler on a looper, the main looper by default, that posts
 * runnables and exposes the looper's thread.
 */
package anrwatchdog

import android.os.Handler
import android.os.Looper

class MainThreadHandler(looper: Looper = Looper.getMainLooper()) : UiHandler {

    private val handler = Handler(looper)

    /** {@inheritDoc}  */
    override fun post(runnable: Runnable) {
        handler.post(runnable)
    }

    /** {@inheritDoc}  */
    override val looperThread: Thread
        get() = handler.looper.thread
}
