package app.logger

import app.log.LogRecordFactory
import app.network.EventFlusher
import com.naver.nelo.sdk.android.LogLevel
import com.naver.nelo.sdk.android.SessionMode
import com.naver.nelo.sdk.android.log.LogType
import logging.nelo.BackgroundExecutor
import logging.nelo.NeloLogRunnable
import nelo.log.LogRecord

/**
 * Stand-in for the log SDK's collector handler (the SDK is not served by any registry): logs at or
 * above [logLevel] become records for [reportServer], written to the content-provider buffer on the
 * background executor (NeloLogRunnable), crashes directly; the logcat handler, if given, echoes them.
 */
class NeloLogger(
    private val reportServer: String,
    private val logLevel: LogLevel,
    private val globalAttributes: MutableMap<String, String?>,
    private val customAttributes: MutableMap<String, String>,
    private val attributesToRemove: MutableSet<String>,
    private val sessionMode: SessionMode,
    private val logcat: LogHandler? = null,
) : LogHandler {

    val attributeCount: Int get() = customAttributes.size

    fun hasAddedAttribute(key: String): Boolean = customAttributes.containsKey(key)

    fun addAttribute(key: String, value: String?, custom: Boolean) {
        val target: MutableMap<String, String?> = if (custom) {
            @Suppress("UNCHECKED_CAST")
            customAttributes as MutableMap<String, String?>
        } else globalAttributes
        if (value == null) {
            target.remove(key)
            attributesToRemove.add(key)
        } else {
            target[key] = value
            attributesToRemove.remove(key)
        }
    }

    fun getSessionMode(): SessionMode = sessionMode

    override fun getAttribute(key: String): String? = customAttributes[key] ?: globalAttributes[key]

    override fun log(level: LogLevel, message: String, throwable: Throwable?, localAttributes: Map<String, Any?>, timestamp: Long?) {
        if (level.priority < logLevel.priority) return
        logcat?.log(level, message, throwable, localAttributes, timestamp)
        sendLog(level, message, throwable, localAttributes, timestamp)
    }

    private fun attributes(): Map<String, Any?> = HashMap<String, Any?>(globalAttributes).apply { putAll(customAttributes) }

    fun sendLog(level: LogLevel, message: String, throwable: Throwable?, attrs: Map<String, Any?>, timestamp: Long?) {
        BackgroundExecutor.execute(
            NeloLogRunnable(reportServer, attributes(), HashSet(attributesToRemove), timestamp, attrs, level, message, throwable)
        )
    }

    fun sendSessionLog(level: LogLevel, message: String, attrs: Map<String, Any?>, timestamp: Long?) =
        sendLog(level, message, null, attrs, timestamp)

    fun createNormalLog(level: LogLevel, message: String, throwable: Throwable?, attrs: Map<String, Any?>, timestamp: Long?): LogRecord =
        LogRecordFactory.create(reportServer, LogType.NORMAL, attributes(), attributesToRemove, timestamp, attrs, level, message, throwable)

    fun createCrashLog(message: String, throwable: Throwable?): LogRecord =
        LogRecordFactory.create(reportServer, LogType.CRASH, attributes(), attributesToRemove, null, mapOf("logType" to "nelo-crash-log"), LogLevel.FATAL, message, throwable)

    fun sendCrashLog(message: String, throwable: Throwable?) {
        EventFlusher.enqueueEvent(createCrashLog(message, throwable))
        EventFlusher.flushCrashSync()
    }
}
