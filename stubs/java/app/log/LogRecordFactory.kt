package app.log

import com.naver.nelo.sdk.android.LogLevel
import com.naver.nelo.sdk.android.log.LogType
import logging.context.ContextAttributes
import nelo.log.LogRecord
import org.json.JSONObject

/**
 * Stand-in for the log SDK's record builder: the logger's attributes (less the removed ones), the
 * context attributes, the local attributes, level, message and stack trace, as one JSON object.
 */
object LogRecordFactory {
    fun create(
        reportServer: String, type: LogType, attrsAdd: Map<String, Any?>, attrsRemove: Set<String>, timestamp: Long?,
        localAttributes: Map<String, Any?>, level: LogLevel, msg: String, throwable: Throwable?,
    ): LogRecord {
        val time = timestamp ?: System.currentTimeMillis()
        val json = JSONObject()
        ContextAttributes.values().forEach { (k, v) -> json.put(k, v) }
        attrsAdd.forEach { (k, v) -> if (k !in attrsRemove) json.put(k, v.toString()) }
        localAttributes.forEach { (k, v) -> json.put(k, v.toString()) }
        json.put("logLevel", level.name)
        json.put("body", msg)
        json.put("logTime", time)
        if (throwable != null) json.put("Exception", android.util.Log.getStackTraceString(throwable))
        return LogRecord(reportServer, type, json.toString(), time)
    }
}
