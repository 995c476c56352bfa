/*
 * Carries tracking logs from any caller to the delivery manager on one background thread. enqueue
 * puts logs in a bounded queue, and start launches a single-thread executor whose task takes each
 * log and hands it to deliverEvent. deliverEvent forwards the log and, on the first log only,
 * calls updateAdid on the shared tracker context. Logs enqueued before start wait in the queue.
 */
package ntrack.dispatch

import android.content.Context
import com.navercorp.pelralin.ntrackersdk.PelraLinContext
import com.navercorp.pelralin.ntrackersdk.log.NLog
import com.navercorp.pelralin.ntrackersdk.system.LogDeliveryManager
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.BlockingQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import app.tracker.TrackerLog

/**
 * Event Dispatcher
 *  - 이벤트를 수집하는 클래스
 */
class LogDispatcher(
    private val appContext: Context?,
    private val eventDelivery: LogDeliveryManager?
) {
    /**
     * Both constructor arguments have nullable types but are rejected here, so a constructed
     * dispatcher always has a context and a delivery manager.
     */
    init {
        if (appContext == null) {
            throw NullPointerException("context")
        }
        if (eventDelivery == null) {
            throw NullPointerException("deliveryQueue")
        }
    }

    /**
     * event send block queue
     */
    private val logChannel: BlockingQueue<NLog> = ArrayBlockingQueue<NLog>(256)

    /**
     * set once the tracker context has been notified on the first delivery
     */
    private var started = false

    /**
     * dispatcher task
     */
    private var executor: ExecutorService? = null

    /**
     * enqueue put queue
     */
    fun enqueue(log: NLog) {
        // offer does not block, so once 256 logs are waiting, further logs are dropped and its
        // false result is ignored.
        logChannel.offer(log)
    }

    /**
     * start run dispatcher
     * does nothing if an executor already exists
     */
    fun start() {
        try {
            if (null != executor) {
                TrackerLog.debug(TAG, "dispatcher executor is not terminated")
                return
            }

            // A second call to start finds executor already set and returns early, so at most one
            // task drains the queue.
            executor = Executors.newSingleThreadExecutor()
            executor!!.execute(DispatchTask())
        } catch (ignore: Exception) {
        }
        TrackerLog.debug(TAG, "event dispatcher started!")
    }

    /**
     * send event delivery queue
     */
    private fun deliverEvent(event: NLog) {
        if (!started) {
            PelraLinContext.getSharedInstance().updateAdid()
            started = true
        }

        eventDelivery?.addLog(event)
    }

    inner class DispatchTask : Runnable {
        /**
         * [java.util.concurrent.Executor.execute]
         */
        override fun run() {
            TrackerLog.debug(TAG, ">>>>>>>> start dispatcher task <<<<<<<<")
            // take blocks until a log arrives, and an interrupt during that wait ends the loop
            // through the catch below.
            while (!Thread.interrupted()) {
                try {
                    val event: NLog = logChannel.take()
                    deliverEvent(event)
                } catch (ignore: InterruptedException) {
                    TrackerLog.debug(TAG, "dispatcher task thread interrupted")
                    break
                }
            }
            TrackerLog.debug(TAG, ">>>>>>>> exit dispatcher task <<<<<<<<")
        }
    }

    companion object {
        private val TAG: String = LogDispatcher::class.java.getSimpleName()
    }
}
