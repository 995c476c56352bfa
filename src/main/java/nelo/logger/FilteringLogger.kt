package nelo.logger

import app.logger.LogHandler
import com.naver.nelo.sdk.android.LogLevel

/**
 * Replaces Logger's handleLog, so the base attribute filtering and exception catching do not
 * apply here.
 */
class FilteringLogger(
    handler: LogHandler,
) : Logger(handler) {

    private var logAllLevels = false

    fun getLogAllLevels() = logAllLevels

    fun setLogAllLevels(atLevelDebug: Boolean) {
        logAllLevels = atLevelDebug
    }

    fun isInfoEnabled() = logAllLevels

    fun verbose(message: String?) = handleLog(LogLevel.VERBOSE, message.toString(), null, emptyMap())

    fun log(message: String?, throwable: Throwable? = null) = warn(message, throwable)

    fun reportError(message: String?, throwable: Throwable? = null) = error(message, throwable)

    fun logError(message: String?, throwable: Throwable?) = error(message, throwable)

    fun fatal(message: String?, throwable: Throwable?) = handleLog(LogLevel.FATAL, message.toString(), throwable, emptyMap())

    override fun handleLog(
        level: LogLevel,
        message: String,
        throwable: Throwable?,
        localAttributes: Map<String, Any?>,
        timestamp: Long?
    ) {
        // Only errors pass unless all levels are enabled; local attributes are dropped
        if (!logAllLevels && level.priority < LogLevel.ERROR.priority)
            return

        // Exceptions thrown by the handler propagate to the caller.
        handler.log(level, message, throwable, emptyMap(), timestamp)
    }
}
