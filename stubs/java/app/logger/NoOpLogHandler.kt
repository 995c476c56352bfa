package app.logger

import com.naver.nelo.sdk.android.LogLevel

/** Stand-in for the log SDK's no-op handler: the handler of a logger that is not built; drops every log. */
class NoOpLogHandler : LogHandler {
    override fun getAttribute(key: String): String? = null

    override fun log(level: LogLevel, message: String, throwable: Throwable?, localAttributes: Map<String, Any?>, timestamp: Long?) {}
}
