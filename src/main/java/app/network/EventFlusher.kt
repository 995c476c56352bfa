/*
 * Buffers log records in EventStore and uploads them over HTTP from one background handler thread,
 * sending crash records ahead of normal ones. Callers store a record through enqueueEvent, which
 * either arms a delayed flush message or posts an immediate one. The worker thread then runs
 * sendPendingData, which prunes old rows, checks consent, network and process, and uploads batches
 * per URL. A crash flush can be requested synchronously: the caller holds a lock and waits on a
 * condition that the worker signals after sendCrashes returns. Storage reads are serialized by
 * synchronizing on the shared store, and a network reconnect re-arms the delayed flush.
 */
package app.network

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import app.applogger.AppLogger
import app.crash.ForegroundTracker
import app.utils.AppInfoUtils
import app.utils.HttpUtils
import app.utils.NetworkUtil
import app.utils.NeloSdkUtils
import com.naver.nelo.sdk.android.TrackingConsent
import com.naver.nelo.sdk.android.log.LogType
import crashreport.SdkConfig
import errors.ApiException
import errors.InvalidDataException
import errors.WrappedException
import nelo.log.LogRecord
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import logging.nelo.EventStore

/**
 * The lint suppression covers appContext, a Context held in this object's static state for the
 * life of the process.
 */
@SuppressLint("StaticFieldLeak")
object EventFlusher : NetworkChangeReceiver.NetworkChangeListener {

    private const val MSG_FLUSH_CRASH = 6 // 크래시 데이터 전송 요청

    private const val MSG_DELETE_ALL = 4 // Storage 를 날림
    private const val MSG_FLUSH_DELAY = 5 // 일단 예약만 해두고 이 기간 안에 추가될 값을 한번에 처리하기 위해 delay로 넘김.

    private const val MSG_FLUSH = 3 // Storage 를 비움

    /**
     * Set by suspend() and cleared by resume(); while it is true, the next enqueueEvent skips the
     * delayed path and posts an immediate flush.
     */
    private var suspended: Boolean = false

    /**
     * Read from AppLogger.context once, when this object is first touched, so that context must be
     * set before any call reaches EventFlusher.
     */
    private val appContext: Context = AppLogger.context

    /**
     * Created during object initialization, which starts its thread. It is declared before the
     * init block, so it already exists when that block posts the first delayed flush.
     */
    private val mWorker = FlushWorker()

    /**
     * Never reassigned in this file, so it always refers to EventStore. It also serves as the
     * monitor for the synchronized blocks around storage reads and inserts.
     */
    var storageAdapter: EventStore = EventStore
        private set

    /**
     * Pairs flushCrashSync with the MSG_FLUSH_CRASH handler: the caller waits on flushDone while
     * the worker takes the same lock to send crashes and then signals.
     */
    private val flushLock = ReentrantLock()
    private val flushDone = flushLock.newCondition()

    /**
     * Owns a single looper thread, so flush, delete and crash messages run one at a time in queue
     * order.
     */
    class FlushWorker : HandlerThread("Nelo.FlushWorkerThread", 1) {
        private val lock = Any()
        private val mHandler: Handler?

        fun post(msg: Message) {
            synchronized(lock) {
                if (mHandler == null) {
                    NeloSdkUtils.getLogger().error("NeloMessages Dead worker dropping a message: " + msg.what)
                    return
                }

                // Example: two requestFlush calls before the worker runs leave a single MSG_FLUSH
                // in the queue. A message being handled is no longer queued, so a request made
                // during a flush is queued again.
                if (!mHandler.hasMessages(msg.what)) {
                    mHandler.sendMessage(msg)
                }
            }
        }

        // Debounces flushes: the delay starts at the first scheduling call, and later calls within
        // that window are dropped rather than pushing the deadline back.
        fun postDelayed(msg: Message, delay: Long) {
            synchronized(lock) {
                if (mHandler == null) {
                    NeloSdkUtils.getLogger().error("NeloMessages Dead worker dropping a message: " + msg.what)
                    return
                }


                // Checks the two flush kinds rather than msg.what, so a pending immediate
                // MSG_FLUSH also suppresses a new delayed one.
                if (!mHandler.hasMessages(MSG_FLUSH) && !mHandler.hasMessages(MSG_FLUSH_DELAY)) {
                    mHandler.sendMessageDelayed(msg, delay)
                }
            }
        }

        // Runs on the worker's looper. MSG_FLUSH and MSG_FLUSH_DELAY do the same work and differ
        // only in how they were scheduled.
        private inner class WorkerHandler constructor(looper: Looper) : Handler(looper) {
            override fun handleMessage(msg: Message) {
                try {

                    when (msg.what) {

                        MSG_FLUSH -> {
                            NeloSdkUtils.getLogger().info("handling msg (FLUSH_QUEUE)")
                            sendPendingData()
                        }
                        MSG_DELETE_ALL -> {
                            NeloSdkUtils.getLogger().info("handling msg (MSG_DELETE_ALL)")
                            storageAdapter.deleteAllEvents()
                        }
                        MSG_FLUSH_DELAY -> {
                            NeloSdkUtils.getLogger().info("handling msg (MSG_FLUSH_DELAY)")
                            sendPendingData()
                        }
                        // The lock is held for the whole crash send, so signalAll reaches a thread
                        // blocked in flushCrashSync only after sendCrashes returns. That thread's
                        // await gives up the lock, which lets this block take it.
                        MSG_FLUSH_CRASH -> {
                            flushLock.withLock {
                                NeloSdkUtils.getLogger().info("handling msg (FLUSH_QUEUE_CRASH)")
                                sendCrashes()
                                NeloSdkUtils.getLogger().info("ready to signal all")
                                flushDone.signalAll() // 전송하기 끝남을 알림
                            }
                        }
                        else -> throw Exception("Unexpected message received by worker: $msg")
                    }
                } catch (th: Throwable) {
                    // Catching Throwable here, including errors rethrown from the send loops,
                    // keeps an exception from escaping handleMessage and ending the looper thread,
                    // so later messages still run.
                    NeloSdkUtils.getLogger().error("NeloMessages Worker threw an exception", th)
                }
            }
        }

        // start() must run first because the looper exists only once the thread is running; the
        // looper getter waits until it is ready.
        init {
            start()
            mHandler = WorkerHandler(looper)
        }
    }

    /**
     * Runs once, on first access. After this, a reconnect or an enqueue re-arms the delayed flush.
     */
    init {
        NetworkChangeReceiver.addListener(this)
        scheduleFlushDelay()
    }

    // 403 이나 5xx 가 아닌 응답이면 이벤트를 삭제한다
    private fun isUnretriable(httpCode: Int): Boolean {
        // Decides whether a failed batch is deleted or kept for retry. Example: 400 gives true and
        // the rows are dropped; 403 and 503 give false and the rows stay for the next flush; 600
        // gives true.
        return httpCode != 403 && (httpCode < 500 || httpCode >= 600)
    }

    /** Calling this only forces object initialization: the network listener and the first delayed flush. */
    fun onStarted() {}

    /**
     * Called only from enqueueEvent's immediate path, after the flush has been requested.
     */
    private fun resume() {
        suspended = false
    }

    override fun onDisconnected() {
    }

    /**
     * A reconnect arms a delayed flush; if a flush is already pending, nothing new is posted.
     */
    override fun onConnected() {
        scheduleFlushDelay()
    }

    /**
     * 기간 지난 이벤트 데이터 삭제하기
     */
    fun deleteExpiredEvents() {
        // Crash rows are kept for SdkConfig.maxLogAge and normal rows for dailyIntervalMillis,
        // both counted back from now. Example: with a seven-day maxLogAge, a crash logged eight
        // days ago is removed before sending.
        EventStore.cleanupEventsBeforeTime(
            LogType.CRASH.code, System.currentTimeMillis() - SdkConfig.maxLogAge
        )

        EventStore.cleanupEventsBeforeTime(
            LogType.NORMAL.code, System.currentTimeMillis() - SdkConfig.dailyIntervalMillis
        )
    }

    fun normalizeData(rawMessage: String): String {
        return rawMessage
    }

    /**
     * Kotlin's toString on a null String? yields the text "null", so a missing payload still
     * produces a non-null String.
     */
    private fun asString(rawEvent: String?): String {
        return rawEvent.toString()
    }

    @Throws(InterruptedException::class)
    fun flushCrashSync() {
        // Outside the main process, the crash is handed to ServiceFallback.fallbackCrash and
        // nothing waits here.
        if(!AppInfoUtils.isMainProcess(appContext)) {
            ServiceFallback.fallbackCrash()
        } else {
            // The lock is taken before posting, so the worker cannot signal before this thread
            // starts waiting. The handler blocks on the same lock until await releases it.
            flushLock.withLock {
                val m = Message.obtain()
                m.what = MSG_FLUSH_CRASH
                // If a crash message is already queued, post drops this one. The wait below then
                // ends on the earlier message's signal or on the timeout.
                mWorker.post(m)

                val start = System.currentTimeMillis()
                // Bounded at 2000 ms: if the worker is busy with another flush or the send is
                // slow, the caller resumes after two seconds whether or not crashes were sent. The
                // return value is not checked, so a timeout looks the same as completion.
                flushDone.await(2000, TimeUnit.MILLISECONDS)
                val end = System.currentTimeMillis()

                NeloSdkUtils.getLogger().info("Sending crash for duration: " + (end - start))
            }
        }
    }

    /**
     * Posts an immediate flush but leaves any pending MSG_FLUSH_DELAY in place, so a second
     * sendPendingData may run when that message fires.
     */
    fun requestFlush() {
        val m = Message.obtain()
        m.what = MSG_FLUSH
        mWorker.post(m)
    }

    /**
     * The delay comes from SdkConfig.timeoutMillis; postDelayed decides whether this message is
     * dropped.
     */
    fun scheduleFlushDelay() {
        val m = Message.obtain()
        m.what = MSG_FLUSH_DELAY
        mWorker.postDelayed(m, SdkConfig.timeoutMillis)
    }

    fun enqueueEvent(log: LogRecord) {
        try {
            // Consent values other than NOT_GRANTED still store the record, but sending later
            // requires GRANTED.
            if (SdkConfig.trackingConsent == TrackingConsent.NOT_GRANTED &&
                !ForegroundTracker.isCrashDialogShown) {
                /*
                 * trackingConsent 가 Not Grant 면 기록하지 않는다.
                 * 단, 크래시가 나서 창이 띄워져 있을 때는 기록한다.
                 * */
                NeloSdkUtils.getLogger().info("enqueueEventMessage, trackingConsent = " + SdkConfig.trackingConsent
                        .toString())
                return
            }

            // 524288 bytes is 512 × 1024, the per-record cap named in the log message. Larger
            // records are dropped without being stored.
            val dataSize = log.sizeBytes
            if (dataSize > 524288) {
                NeloSdkUtils.getLogger().error("Can't write data with size " + dataSize
                        + " (max item size is 524288)")
                return
            }

            // Holding the store's monitor serializes this insert with the worker's URL and batch
            // reads.
            synchronized(storageAdapter) {
                val result = storageAdapter.addLog(log)
                NeloSdkUtils.getLogger().info("enqueueEventMessage insert result: $result")

                /*
                 * Code 에 대한 설명 EventStore.addLog
                 */
                if (result < 0) {
                    NeloSdkUtils.getLogger().error("Failed to enqueue the event $result")
                }
                // Example with maxBatchSize 50: result 10 arms the delayed flush, while result 50
                // or -2 posts an immediate flush. Result -1 takes the delayed path because it is
                // below 50. A true suspended flag forces the immediate path.
                if (result != -2 &&
                    result < SdkConfig.maxBatchSize && !suspended
                ) {
                    scheduleFlushDelay()

                    if(!AppInfoUtils.isMainProcess(appContext)) {
                        /**
                         * Main process 가 아닌 경우,
                         * Service Action 으로 넘겨 main process 에서 처리하게 한다.
                         */
                        ServiceFallback.fallback()
                    }
                } else {
                    // Both branches also hand off to the main process through
                    // ServiceFallback.fallback when running elsewhere, because sending happens
                    // only in the main process.
                    requestFlush()
                    if(!AppInfoUtils.isMainProcess(appContext)) {
                        /**
                         * Main process 가 아닌 경우,
                         * Service Action 으로 넘겨 main process 에서 처리하게 한다.
                         */
                        ServiceFallback.fallback()
                    }
                    // Clears suspended so that later records return to the delayed path.
                    resume()
                }
            }
        } catch(e: Throwable) {
            NeloSdkUtils.getLogger().info("NeloMessages, enqueueEventMessage error:$e")
        }
    }

    /**
     * Evaluated on each access, so every send checks the current connection.
     */
    val isNetworkAvailable: Boolean
        get() {
            return NetworkUtil.isConnected(appContext)
        }


    /**
     * Runs on the worker thread, either from MSG_FLUSH_CRASH or at the start of sendPendingData,
     * and uploads only crash-type rows.
     */
    fun sendCrashes() {
        try {
            // Each early return sends nothing and leaves the rows stored for a later flush.
            if (SdkConfig.trackingConsent != TrackingConsent.GRANTED) {
                NeloSdkUtils.getLogger().info("sendCrash, trackingConsent = " + SdkConfig.trackingConsent
                        .toString())
                return
            }

            if (!isNetworkAvailable) {
                NeloSdkUtils.getLogger().error("sendCrash, Network not Available")
                return
            }

            if (!AppInfoUtils.isMainProcess(appContext)) {
                NeloSdkUtils.getLogger().error("sendCrash, not in Main process")
                return
            }
        } catch (t: Exception) {
            NeloSdkUtils.getLogger().error("NeloMessages, sendCrash checking failed", t)
        }

        // URLs are read once. Rows for a URL that first appears after this point wait for the next
        // flush.
        val urls: List<String> = synchronized(storageAdapter) {
            storageAdapter.getUrls(LogType.CRASH.code)
        }
        for (url in urls) {
            // Starting at 100 only guarantees the first pass. After that, the count returned by
            // cleanupEventsBeforeId decides whether another batch of up to 50 is pulled.
            var eventsLeft = 100
            while (eventsLeft > 0) {
                val dataResult: Array<String?>? = synchronized(storageAdapter) {
                    storageAdapter.pullEvents(
                        50,
                        url,
                        LogType.CRASH.code
                    )
                }
                // A null result ends work for this URL and moves on to the next one.
                if (dataResult == null) {
                    NeloSdkUtils.getLogger().info(
                        "NeloMessages, sendCrash generateDataString result is null, url = "
                                + url
                    )
                    break
                }

                // Reset before sending, so any failure that leaves the rows in place ends the loop
                // for this URL instead of resending the same batch at once.
                eventsLeft = 0
                // Slot 0 holds the id of the last row in the batch and slot 1 the payload. Cleanup
                // removes rows up to that id.
                val lastId: String? = dataResult[0]
                val rawMessage: String = asString(dataResult[1])

                NeloSdkUtils.getLogger().info("NeloMessages, sendCrash")
                val normalizedMessage: String
                try {
                    try {
                        normalizedMessage = normalizeData(rawMessage)
                    } catch (e: IOException) {
                        throw InvalidDataException(e)
                    }

                    HttpUtils.postRequest(url, normalizedMessage)
                    NeloSdkUtils.getLogger().info(
                        "NeloMessages, sendCrash Events being flushing. [lastId = $lastId, url = $url]"
                    )
                    // Example: if 120 rows remain afterwards, the loop pulls the next batch; at 0
                    // it moves on to the next URL.
                    eventsLeft = storageAdapter.cleanupEventsBeforeId(lastId, url, LogType.CRASH.code)
                    NeloSdkUtils.getLogger().info(
                        "NeloMessages,sendCrash Events flushed. [left = $eventsLeft, url = $url]"
                    )
                } catch (e: WrappedException) {
                    val message = "Connection error: " + e.message
                    if (!TextUtils.isEmpty(message)) {
                        NeloSdkUtils.getLogger().error(
                            "NeloMessages, sendCrash $message. [lastId = $lastId, url = $url]"
                        )
                    }
                } catch (e: InvalidDataException) {
                    val message = "Invalid data: " + e.message
                    NeloSdkUtils.getLogger().error(
                        "NeloMessages, sendCrash $message. [lastId = $lastId, url = $url]"
                    )
                    NeloSdkUtils.getLogger().info(
                        "NeloMessages, sendCrash Events being flushing. [lastId = $lastId, url = $url]"
                    )
                    // Rows that cannot be prepared are deleted, so one bad batch does not block
                    // the rest.
                    eventsLeft = storageAdapter.cleanupEventsBeforeId(lastId, url, LogType.CRASH.code)
                    NeloSdkUtils.getLogger().info(
                        "NeloMessages,sendCrash Events flushed. [left = $eventsLeft, url = $url]"
                    )
                } catch (e: ApiException) {
                    // Each exception is handled by the first matching clause, so the general
                    // Exception clause below sees only what these clauses do not match.
                    val unretriable = isUnretriable(e.httpCode)
                    val message = "ResponseErrorException: " + e.message
                    if (!TextUtils.isEmpty(message)) {
                        NeloSdkUtils.getLogger().error(
                            "NeloMessages, sendCrash $message. [lastId = $lastId, url = $url]"
                        )
                    }
                    // Retriable codes (403 and 5xx) keep the rows and leave eventsLeft at 0.
                    if (unretriable) {
                        NeloSdkUtils.getLogger().info(
                            "NeloMessages, sendCrash Events being flushing. [lastId = $lastId, url = $url]"
                        )
                        eventsLeft = storageAdapter.cleanupEventsBeforeId(lastId, url, LogType.CRASH.code)
                        NeloSdkUtils.getLogger().info(
                            "NeloMessages,sendCrash Events flushed. [left = $eventsLeft, url = $url]"
                        )
                    }
                } catch (e: Exception) {
                    val message = "Exception: " + e.message
                    if (!TextUtils.isEmpty(message)) {
                        NeloSdkUtils.getLogger().error(
                            "NeloMessages, sendCrash $message. [lastId = $lastId, url = $url]"
                        )
                    }
                } catch (e: Throwable) {
                    // Throwables that are not Exceptions still delete the batch, then propagate to
                    // the catch in handleMessage.
                    NeloSdkUtils.getLogger().info(
                        "NeloMessages, sendCrash Events being flushing. [lastId = $lastId, url = $url]"
                    )
                    val left = storageAdapter.cleanupEventsBeforeId(lastId, url, LogType.CRASH.code)
                    NeloSdkUtils.getLogger().info(
                        "NeloMessages,sendCrash Events flushed. [left = $left, url = $url]"
                    )
                    throw e
                }
            }
        }
    }

    /**
     * Shared by MSG_FLUSH and MSG_FLUSH_DELAY. It prunes expired rows first, even when consent or
     * network then stops the upload, and then sends crashes followed by every URL's remaining
     * rows.
     */
    fun sendPendingData() {
        try {
            try {
                // A failed prune is logged and does not stop the upload.
                deleteExpiredEvents()
            } catch (t: Exception) {
                NeloSdkUtils.getLogger().error("NeloMessages, deleteExpiredEvents failed", t)
            }

            if (SdkConfig.trackingConsent != TrackingConsent.GRANTED) {
                NeloSdkUtils.getLogger().info("sendData, trackingConsent = " + SdkConfig.trackingConsent
                        .toString())
                return
            }

            if (!isNetworkAvailable) {
                NeloSdkUtils.getLogger().error("sendData, Network not Available")
                return
            }

            if (AppInfoUtils.isMainProcess(appContext) == false) {
                NeloSdkUtils.getLogger().error("sendData, not in Main process")
                return
            }
        } catch (t: Exception) {
            NeloSdkUtils.getLogger().error("NeloMessages, sendData checking failed", t)
        }

        // Crashes go first; sendCrashes repeats the consent, network and process checks itself.
        sendCrashes()

        // Uses the store overloads without a log type, with the same batching, deletion and retry
        // rules as sendCrashes.
        val urls: List<String> = synchronized (storageAdapter) {
            storageAdapter.getUrls()
        }

        for (url in urls) {
            var eventsLeft = 100

            while (eventsLeft > 0) {
                val dataResult: Array<String?>? = synchronized (storageAdapter) {
                    storageAdapter.pullEvents(50, url)
                }

                if (dataResult == null) {
                    NeloSdkUtils.getLogger().info(
                        "NeloMessages, generateDataString result is null, url = "
                                + url
                    )
                    break
                }

                // As in sendCrashes, only a successful cleanup count keeps the loop going for this
                // URL.
                eventsLeft = 0
                val lastId: String? = dataResult[0]
                val rawMessage: String = asString(dataResult[1])
                NeloSdkUtils.getLogger().info("NeloMessages, sendData")
                val normalizedMessage: String
                try {
                    try {
                        normalizedMessage = normalizeData(rawMessage)
                    } catch (e: IOException) {
                        throw InvalidDataException(e)
                    }

                    HttpUtils.postRequest(url, normalizedMessage)
                    NeloSdkUtils.getLogger().info(
                        "NeloMessages, sendData Events being flushing. [lastId = $lastId, url = $url]"
                    )
                    eventsLeft = storageAdapter.cleanupEventsBeforeId(lastId, url)
                    NeloSdkUtils.getLogger().info(
                        "NeloMessages, sendData Events flushed. [left = $eventsLeft, url = $url]"
                    )
                } catch (e: WrappedException) {
                    val message = "Connection error: " + e.message
                    if (!TextUtils.isEmpty(message)) {
                        NeloSdkUtils.getLogger().error(
                            "NeloMessages, sendData $message. [lastId = $lastId, url = $url]"
                        )
                    }
                } catch (e: InvalidDataException) {
                    val message = "Invalid data: " + e.message
                    NeloSdkUtils.getLogger().error(
                        "NeloMessages, sendData $message. [lastId = $lastId, url = $url]"
                    )
                    NeloSdkUtils.getLogger().info(
                        "NeloMessages, sendData Events being flushing. [lastId = $lastId, url = $url]"
                    )
                    eventsLeft = storageAdapter.cleanupEventsBeforeId(lastId, url)
                    NeloSdkUtils.getLogger().info(
                        "NeloMessages, sendData Events flushed. [left = $eventsLeft, url = $url]"
                    )
                } catch (e: ApiException) {
                    val unretriable = isUnretriable(e.httpCode)
                    val message = "ResponseErrorException: " + e.message
                    if (!TextUtils.isEmpty(message)) {
                        NeloSdkUtils.getLogger().error(
                            "NeloMessages, sendData $message. [lastId = $lastId, url = $url]"
                        )
                    }
                    // Example: a 400 response deletes the batch, while a 502 keeps it for the next
                    // flush.
                    if (unretriable) {
                        NeloSdkUtils.getLogger().info(
                            "NeloMessages, sendData Events being flushing. [lastId = $lastId, url = $url]"
                        )
                        eventsLeft = storageAdapter.cleanupEventsBeforeId(lastId, url)
                        NeloSdkUtils.getLogger().info(
                            "NeloMessages, sendData Events flushed. [left = $eventsLeft, url = $url]"
                        )
                    }
                } catch (e: Exception) {
                    val message = "Exception: " + e.message
                    if (!TextUtils.isEmpty(message)) {
                        NeloSdkUtils.getLogger().error(
                            "NeloMessages, sendData $message. [lastId = $lastId, url = $url]"
                        )
                    }
                } catch (e: Throwable) {
                    NeloSdkUtils.getLogger().info(
                        "NeloMessages, sendData Events being flushing. [lastId = $lastId, url = $url]"
                    )
                    val left = storageAdapter.cleanupEventsBeforeId(lastId, url)
                    NeloSdkUtils.getLogger().info(
                        "NeloMessages, sendData Events flushed. [left = $left, url = $url]"
                    )
                    throw e
                }
            }
        }
    }

    fun kill() {
    }

    /**
     * Backticks are needed because suspend is a Kotlin modifier keyword. The flag is cleared by
     * the next enqueue that takes the immediate path.
     */
    fun `suspend`() {
        suspended = true
    }
}
