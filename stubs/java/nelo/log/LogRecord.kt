package nelo.log

import com.naver.nelo.sdk.android.log.LogType
import java.io.Serializable

/**
 * Stand-in for the log SDK's log record: one log or crash as the JSON object that is stored in the
 * content-provider buffer and posted to the collector at [url].
 */
data class LogRecord(val url: String, val logType: LogType, val json: String, val timestamp: Long) : Serializable {
    val sizeBytes: Long get() = json.length.toLong()
}
