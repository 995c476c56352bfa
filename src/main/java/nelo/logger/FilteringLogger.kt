package nelo.logger

import app.logger.LogHandler
import com.naver.nelo.sdk.android.LogLevel

/**
 * Replaces Logger2's handleLog, so the base attribute filtering and exception catching do not
 * apply here.
 */
class FilteringLogger(
    handler: LogHandler,
) : Logger2(handler) {

    private var logAllLevels = false

    fun getLogAllLevels() = logAllLevels

    fun setLogAllLevels(atLevelDebug: Boolean) {
        logAllLevels = atLevelDebug
    }

    override fun handleLog(
        level: LogLevel,
        message: String,
        throwable: Throwable?,
        localAttributes: Map<String, Any?>,
        timestamp: Long?
    ) {
        // Only errors pass unless all levels are enabled; local attributes are dropped
        if (!logAllLevels && level.a() < LogLevel.ERROR.a())
            return

        // Exceptions thrown by the handler propagate to the caller.
        handler.log(level, message, throwable, emptyMap(), timestamp)
    }
}
