/*
 * Persists logs into one DeliveryQueue per QueueType and drains them on a single-threaded
 * scheduled executor. addLog maps a log type to a queue, records that type in taskQueue as an
 * ordering hint, stores the log bytes and, for immediate logs, signals the delivery task.
 * DeliveryTask waits on queueAvailable while every queue is empty or there is no network, picks a
 * queue type, hands entries to accept, which posts them, then reschedules itself. The network
 * callback also signals when a default network appears. startDelivery must run before anything is
 * sent.
 */
package com.navercorp.pelralin.ntrackersdk.system

import analytics.LogEntry
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.text.TextUtils
import app.tracker.ExponentialBackoff
import app.tracker.NetworkHelper
import app.tracker.TrackerLog
import com.navercorp.pelralin.ntrackersdk.PelraLinContext
import com.navercorp.pelralin.ntrackersdk.log.NLog
import com.navercorp.pelralin.ntrackersdk.system.DeliveryQueue.QueueType
import network.NetworkClient
import network.NetworkRequest
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

class LogDeliveryManager(
    private val appContext: Context?,
    private val urlHost: String?,
    private val urlPath: String?,
    private val networkClient: NetworkClient?
) {

    private val lock = ReentrantLock()
    /**
     * DeliveryTask waits on this condition through awaitCondition; notifyDelivery and the network
     * callback signal it.
     */
    private val queueAvailable = lock.newCondition()
    private var executor: ScheduledExecutorService? = null
    /**
     * Order in which queue types are served; enqueueTaskType collapses consecutive duplicates.
     */
    private val taskQueue = ArrayDeque<QueueType>()

    /**
     * Every constructor argument is checked here, so the appContext!! below and later uses can
     * rely on non-null values.
     */
    init {
        if (appContext == null) {
            throw NullPointerException("context")
        }
        if (urlHost == null || urlPath == null) {
            throw NullPointerException("url")
        }
        if (networkClient == null) {
            throw NullPointerException("networkClient")
        }
    }

    /**
     * Indexed by ordinal, matching the deliveryQueues[type.ordinal] lookups throughout.
     */
    private val deliveryQueues = QueueType.values().map { DeliveryQueue(appContext!!, it) }.toTypedArray()

    private fun enqueueTaskType(type: QueueType) {
        synchronized(taskQueue) {
            // Only a repeat of the last type is skipped: adding EVENT, EVENT, ANONYMOUS, EVENT
            // gives [EVENT, ANONYMOUS, EVENT].
            if (taskQueue.isEmpty() || taskQueue.last() != type) {
                taskQueue.add(type)
            }
        }
    }

    @Throws(InterruptedException::class)
    private fun awaitCondition() {
        // lockInterruptibly and await throw InterruptedException, which run treats as the end of
        // the task; run's while loop re-tests the condition after every wakeup.
        lock.lockInterruptibly()
        try {
            if (allQueuesIdle() || !isNetworkAvailable()) {
                queueAvailable.await()
            }
        } finally {
            lock.unlock()
        }
    }

    private fun clearTaskQueue() {
        synchronized(taskQueue) {
            taskQueue.clear()
        }
    }

    private fun pollNextQueueType(): QueueType {
        return synchronized(taskQueue) {
            // When empty, refills with every non-empty queue type in enum order. EVENT is the
            // fallback if the queue is still empty.
            if (taskQueue.isEmpty()) {
                QueueType.values().forEach { type ->
                    if (!deliveryQueues[type.ordinal].isEmpty()) {
                        taskQueue.add(type)
                    }
                }
            }

            // With EVENT and ANONYMOUS both non-empty, a refill gives [EVENT, ANONYMOUS], assuming
            // EVENT is declared first, and returns EVENT.
            taskQueue.removeFirstOrNull() ?: QueueType.EVENT
        }
    }

    private fun allQueuesIdle(): Boolean {
        deliveryQueues.forEach {
            if (!it.isEmpty()) {
                return false
            }
        }
        return true
    }

    private fun isNetworkAvailable(): Boolean {
        return NetworkHelper.hasNetworkConnection(appContext)
    }

    /**
     * One instance reschedules itself, so on the single-thread executor only one drain pass runs
     * at a time; taskType records the queue being drained for accept's headers.
     */
    inner class DeliveryTask() : Runnable, DeliveryQueue.EntryConsumer {
        private var taskType: QueueType = QueueType.EVENT
        /**
         * Advanced after each InterruptedException from consumeEntries and reset after each pass
         * that returns normally.
         */
        private val requestSendingBackoffCounter = ExponentialBackoff(5000L, 3.0f, 300000L)

        override fun run() {
            // Relies on startDelivery having set executor before the first run.
            if (executor!!.isShutdown) return

            // Wait until there are queued logs and a network connection.
            while (allQueuesIdle() || !NetworkHelper.hasNetworkConnection(appContext)) {
                TrackerLog.debug(className, ">>>>>>>> deliveryTask start wait <<<<<<<<")
                try {
                    // Stale hints are dropped while idle; pollNextQueueType rebuilds the order
                    // from the non-empty queues afterwards.
                    clearTaskQueue()
                    awaitCondition()
                } catch (ignored: InterruptedException) {
                    return
                }
            }

            taskType = pollNextQueueType()
            TrackerLog.debug(className, ">>>>>>>> deliveryTask end wait <<<<<<<< ")

            // The chosen queue can be empty, either through the EVENT fallback or a hint whose
            // queue already drained, so another pass is tried in 500 ms.
            if (deliveryQueues[taskType.ordinal].isEmpty()) {
                scheduleTask(this, 500)
            } else {
                try {
                    deliveryQueues[taskType.ordinal].consumeEntries(this, 50)
                } catch (e: InterruptedException) {
                    // The failed type is appended again so it is served later, after a delay taken
                    // from the backoff.
                    enqueueTaskType(taskType)
                    val retryDelay = requestSendingBackoffCounter.nextBackoff()
                    scheduleTask(this, retryDelay)
                    return
                }
                requestSendingBackoffCounter.reset()
                // After a normal pass, the next pass runs in 1000 ms, so non-immediate logs are
                // picked up without a signal while the task is not blocked.
                scheduleTask(this, (1000).toLong())
            }
        }

        override fun accept(entries: List<LogEntry>, queueType: QueueType) {
            val content = LogEntry.toJSONArray(entries)
            // An empty JSON array sends nothing.
            if (content.length() == 0) return
            val data = NetworkRequest.toJsonString(content)

            val appInfo = PelraLinContext.getSharedInstance()
            // Headers come from taskType, while sendRequest takes its path from the queueType
            // argument.
            sendRequest(appInfo.getHeaders(taskType).toMap(), data, queueType)
        }
    }

    private val networkCallback: ConnectivityManager.NetworkCallback =
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                TrackerLog.debug(className, "network onAvailable")
                notifyDelivery()
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                // Only logged; run notices the missing network at its next condition check.
                TrackerLog.debug(className, "network onLost")
            }
        }

    private fun registerNetworkCallback() {
        TrackerLog.debug(className, "registerDefaultNetworkCallback")
        val cm = appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkCallback = networkCallback
        cm.registerDefaultNetworkCallback(networkCallback)
    }

    /**
     * If the executor is null or shut down, or schedule throws, the task is not rescheduled and
     * the delivery chain stops.
     */
    private fun scheduleTask(task: Runnable?, millis: Long) {
        if (task == null) return

        executor?.let {
            if (!it.isShutdown) {
                try {
                    it.schedule(task, millis, TimeUnit.MILLISECONDS)
                } catch (ignored: Exception) { }
                return
            }
        }
        TrackerLog.debug(className, "scheduleTask : executor is shutdown.")
    }

    /**
     * Throws on empty content, a null response or a non-success response, so failures propagate
     * out of accept.
     */
    private fun sendRequest(header: Map<String, String>, content: String, queueType: QueueType) {
        if (TextUtils.isEmpty(content)) {
            throw IllegalArgumentException("content")
        }

        TrackerLog.debug(className, "Request Header : $header")
        TrackerLog.debug(className, "Request Data : $content")

        // A non-null path suffix of the queue type replaces urlPath.
        val request = NetworkRequest(urlHost, queueType.getPathSuffix() ?: urlPath, header, content)
        TrackerLog.debug(className, "url -> " + request.url)

        request.prepare()

        val networkResponse = networkClient?.send(request)
            ?: throw RuntimeException("networkResponse is null.")

        when (networkResponse.isSuccess) {
            true -> {
                TrackerLog.debug(className, "sendRequest process success")
            }
            else -> {
                TrackerLog.error(className, "sendRequest process failed : " + networkResponse.errorMessage)
                throw RuntimeException(networkResponse.errorMessage)
            }
        }
    }

    private fun notifyDelivery() {
        // Signals only when there is something to send and a connection, the same condition run
        // waits on.
        if (!allQueuesIdle() && isNetworkAvailable()) {
            try {
                lock.lockInterruptibly()
                try {
                    queueAvailable.signal()
                } finally {
                    lock.unlock()
                }
            } catch (ignored: InterruptedException) { }
        }
    }

    fun addLog(log: NLog) {
        // LIFECYCLE, EVENT and PERFORMANCE share the EVENT queue; ANONYMOUS has its own.
        val queueType = when (log.getLogType()) {
            NLog.LogType.LIFECYCLE,
            NLog.LogType.EVENT,
            NLog.LogType.PERFORMANCE -> QueueType.EVENT
            NLog.LogType.ANONYMOUS -> QueueType.ANONYMOUS
        }
        enqueueTaskType(queueType)
        deliveryQueues[queueType.ordinal].enqueue(log.toBytes()!!)

        // Non-immediate logs do not wake a waiting task; they are sent on a later pass or wakeup.
        if (log.isImmediate()) {
            notifyDelivery()
        }
    }

    fun startDelivery() {
        try {
            // A second call while executor is set returns without registering another callback.
            if (executor != null) {
                TrackerLog.debug(className, "delivery executor is not terminated")
                return
            }

            registerNetworkCallback()

            executor = Executors.newSingleThreadScheduledExecutor()
            // The first pass runs 1000 ms after start.
            scheduleTask(DeliveryTask(), 1000)
        } catch (ignored: Exception) { }

        // Logged even if the setup above threw and was swallowed.
        TrackerLog.debug(className, "event delivery started!")
    }

    companion object {
        private val className = LogDeliveryManager::class.java.simpleName
    }
}
