/*
 * Holds one log call's server, attributes, level, message and optional throwable so it can run
 * later as a Runnable. run() builds a NORMAL-type record through LogRecordFactory and queues it on
 * EventFlusher, and estimateSize() counts characters from the same fields.
 */
package logging.nelo

import app.log.LogRecordFactory
import app.network.EventFlusher
import app.utils.NeloSdkUtils
import com.naver.nelo.sdk.android.LogLevel
import com.naver.nelo.sdk.android.log.LogType

class NeloLogRunnable(
    private val reportServer: String,
    private val copyAttrsAdd: Map<String, Any?>,
    private val copyAttrsRemove: Set<String>,
    private val timestamp: Long?,
    private val localAttributes: Map<String, Any?>,
    private val level: LogLevel,
    private val msg: String,
    private val throwable: Throwable?
) : Runnable {

    // Rough payload size: attribute keys and values plus the message text.
    fun estimateSize(): Long {
        // Each entry adds key length plus value text length, so "user" to 42 adds 6, and a null
        // value counts as "null" (4). The throwable and removed keys are left out.
        var size = 0L
        copyAttrsAdd.entries.forEach { entry ->
            size += entry.key.length + entry.value.toString().length
        }
        localAttributes.entries.forEach { entry ->
            size += entry.key.length + entry.value.toString().length
        }
        size += msg.length
        return size
    }

    override fun run() {
        // Any failure while building or queueing is only logged, so no exception leaves the thread
        // that runs this.
        try {
            val log = LogRecordFactory.create(
                reportServer,
                LogType.NORMAL,
                copyAttrsAdd,
                copyAttrsRemove,
                timestamp,
                localAttributes,
                level,
                msg,
                throwable
            )
            EventFlusher.enqueueEvent(log)
        } catch (ex: Throwable) {
            NeloSdkUtils.getLogger().error("NeloLogRunnable, handleLog error", ex)
        }
    }
}
