package app.logger

import com.naver.nelo.sdk.android.LogLevel

/**
 * Contract for writing log records.
 */
interface LogHandler {
    /** Returns the attribute for [key], or `null`. */
    fun getAttribute(key: String): String?

    /**
     * Writes one log record.
     *
     * @param level severity of the record.
     * @param message rendered log message.
     * @param throwable attached error.
     * @param localAttributes record-local attributes.
     * @param timestamp caller-supplied timestamp.
     */
    fun log(
        level: LogLevel,
        message: String,
        throwable: Throwable?,
        localAttributes: Map<String, Any?>,
        timestamp: Long?,
    )
}
