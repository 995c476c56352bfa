/*
 * Console stream that LoggerConfiguration registers at startup; log forwards each call unchanged
 * to logToConsole, which writes to Android's Log.
 */
package com.belmevik.one.logger.io.impl

import com.belmevik.one.logger.LogLevel
import com.belmevik.one.logger.io.ConsoleLogOutputStream

/*
 * LoggerConfiguration is a singleton. So this class variables are essentially global variables.
 * */
internal class DefaultConsoleLogOutputStream : ConsoleLogOutputStream {
    private var enabled = true
    override val name = DEFAULT_LOG_OUTPUT_STREAM_NAME
    override val isEnabled: Boolean
        get() = enabled

    override fun log(logLevel: LogLevel, logTag: String, throwable: Throwable?, message: String) {
        logToConsole(logLevel, logTag, throwable, message)
    }

    companion object {
        /**
         * This is the key in LoggerConfiguration.outputStreams, so adding another stream under
         * this name replaces this one.
         */
        internal const val DEFAULT_LOG_OUTPUT_STREAM_NAME = "DEFAULT_LOG_OUTPUT_STREAM_NAME_CONSOLE"
    }
}
