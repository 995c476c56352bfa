/*
 * Each Logger holds a tag; its level methods pass that tag and an optional throwable to log, which
 * checks the configured level and then hands the message to every enabled stream in
 * LoggerConfiguration.outputStreams.
 */
package com.belmevik.one.logger

import com.belmevik.one.logger.configuration.LoggerConfiguration

public class Logger internal constructor(private val name: String) {

    public fun trace(block: () -> String) {
        log(LogLevel.TRACE, name, null, block)
    }

    public fun debug(block: () -> String) {
        log(LogLevel.DEBUG, name, null, block)
    }

    public fun info(block: () -> String) {
        log(LogLevel.INFO, name, null, block)
    }

    public fun i(t: Throwable?, block: () -> String?) {
        log(LogLevel.INFO, name, t, block)
    }

    public fun warn(t: Throwable?, block: () -> String?) {
        log(LogLevel.WARN, name, t, block)
    }

    public fun warn(block: () -> String) {
        log(LogLevel.WARN, name, null, block)
    }

    public fun error(t: Throwable?, block: () -> String) {
        log(LogLevel.ERROR, name, t, block)
    }

    public fun error(block: () -> String) {
        log(LogLevel.ERROR, name, null, block)
    }

    /**
     * With the default INFO (ordinal 2), DEBUG (1) is dropped and WARN (3) passes.
     */
    public fun isLoggable(logLevel: LogLevel): Boolean = LoggerConfiguration.logLevel.ordinal <= logLevel.ordinal

    public fun log(logLevel: LogLevel, logTag: String, throwable: Throwable?, block: () -> String?) {
        try {
            // The block runs only after the level check, so disabled levels build no string; a
            // null result becomes the text null.
            if (isLoggable(logLevel)) dispatchToStreams(logLevel, logTag, throwable, "${block()}")
        } catch (e: Exception) {
            // Exceptions from the block or from a stream are printed here instead of reaching the
            // caller.
            e.printStackTrace()
        }
    }

    private fun dispatchToStreams(
        level: LogLevel, tag: String, throwable: Throwable?, message: String,
    ) = LoggerConfiguration.outputStreams.values.filter { it.isEnabled }.forEach { stream ->
        stream.log(level, tag, throwable, message)
    }

}
