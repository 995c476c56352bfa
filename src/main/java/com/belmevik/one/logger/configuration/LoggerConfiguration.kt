package com.belmevik.one.logger.configuration

import sync.SynchronizedMap

import com.belmevik.one.logger.LogLevel
import com.belmevik.one.logger.io.LogOutputStream
import com.belmevik.one.logger.io.impl.DefaultConsoleLogOutputStream

/*
 * Configuration is a singleton.
 * */
internal object LoggerConfiguration {
    private val DEFAULT_LOG_LEVEL = LogLevel.INFO
    /**
     * Only this object can change the level.
     */
    var logLevel: LogLevel = DEFAULT_LOG_LEVEL
        private set
    val outputStreams: SynchronizedMap<String, LogOutputStream> = SynchronizedMap()

    init {
        // The console stream is registered on first use, so every logger writes to it by default.
        addOutputStream(DefaultConsoleLogOutputStream())
    }

    /**
     *
     * @return If a stream of the same name exists, the existing stream is returned. (Otherwise, null is returned.)
     * */
    fun addOutputStream(logOutputStream: LogOutputStream): LogOutputStream? {
        // Streams are keyed by name, so a stream with an existing name replaces the old one.
        return outputStreams.put(logOutputStream.name, logOutputStream)
    }
}
