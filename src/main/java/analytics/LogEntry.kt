/*
 * Validates and wraps one JSON log payload with its timestamp, entry id and failure flag, and
 * turns batches of entries into a JSONArray for sending. create rejects null, empty or oversized
 * data, and fromBytes decodes UTF-8 bytes and then passes them to create with id -1. toJSONArray
 * skips entries already marked sent, and it marks an entry sent when it cannot use the payload, so
 * later calls drop that entry.
 */
package analytics

import app.tracker.TrackerLog
import java.nio.charset.Charset
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the data of a single log entry.
 */
class LogEntry private constructor(
    val timestamp: Long,
    val data: String,
    entryId: Long,
    failed: Boolean
) {
    @Volatile var entryId: Long = entryId
    var failed: Boolean = failed
    /**
     * Only toJSONArray sets this, and only for entries whose payload it discards.
     */
    @Volatile var sent: Boolean = false
        private set

    /**
     * Entries made by fromBytes carry id -1 and stay invalid until entryId is set to 0 or more.
     */
    val isValid: Boolean get() = entryId > -1L

    companion object {
        private val TAG = LogEntry::class.java.simpleName

        private const val LOG_MAX_SIZE = 100 * 1024 // 100KB
        val CHARSET = Charset.forName("utf-8")

        fun create(
            timestamp: Long,
            data: String?,
            entryId: Long,
            failed: Boolean
        ): LogEntry? {
            if (data.isNullOrEmpty()) {
                TrackerLog.debug(TAG, "data is empty.")
                return null
            }

            // This limit counts characters, while fromBytes counts bytes before decoding.
            if (data.length > LOG_MAX_SIZE) {
                TrackerLog.debug(TAG, "bytes is too long.")
                return null
            }
            return LogEntry(timestamp, data, entryId, failed)
        }

        fun fromBytes(bytes: ByteArray?): LogEntry? {
            if (bytes == null) {
                TrackerLog.debug(TAG, "bytes is null.")
                return null
            }

            if (bytes.size > LOG_MAX_SIZE) {
                TrackerLog.debug(TAG, "bytes is too long.")
                return null
            }
            return create(System.currentTimeMillis(), String(bytes, CHARSET), -1L, false)
        }

        fun toJSONArray(entries: List<LogEntry>): JSONArray {
            val jsonArray = JSONArray()
            // Every entry in the batch gets this same value, and it is never below 2222222222.
            val sendTimestamp = java.lang.Long.max(System.currentTimeMillis(), 2222222222L)

            for (entry in entries) {
                if (entry.sent) {
                    continue
                }

                try {
                    val jsonObject = JSONObject(entry.data)

                    if (jsonObject.length() > 0) {
                        jsonObject.put("send_ts", sendTimestamp)
                        if (entry.failed) {
                            // A failed entry needs an "evts" array; if that key is missing or is
                            // not an array, the exception is caught below and the entry is marked
                            // sent.
                            val events = jsonObject.get("evts") as JSONArray
                            for (i in 0 until events.length()) {
                                events.getJSONObject(i).put("nlog_retry", 1)
                            }
                        }
                        jsonArray.put(jsonObject)
                    } else {
                        // An empty object such as {} is dropped now and skipped on every later
                        // call.
                        entry.sent = true
                        TrackerLog.error(TAG, "entry object is invalid.")
                    }
                } catch (e: Exception) {
                    entry.sent = true
                    TrackerLog.warnIfDebugWithException(TAG, "invalid bytes of event received. ignore it.", e)
                }
            }

            TrackerLog.debug(TAG, "toJSONArray : " + jsonArray.length())
            return jsonArray
        }
    }
}
