/*
 * Writes log lines to a file in the background: log stamps and formats each call on the caller's
 * thread and queues the text, and one coroutine on Dispatchers.IO takes lines in order and appends
 * each to logFilePath/logFileName. Name, file name and path have private setters and are not
 * changed after construction.
 */
package com.belmevik.one.logger.io.impl

import com.belmevik.one.logger.LogFormat
import com.belmevik.one.logger.LogLevel
import com.belmevik.one.logger.io.FileLogOutputStream

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

class DefaultFileLogOutputStream(filePath: String) : FileLogOutputStream {
    private var enabled = true
    override var name: String = DEFAULT_LOG_OUTPUT_STREAM_NAME
        private set
    override val isEnabled: Boolean
        get() = enabled
    var logFileName: String = DEFAULT_LOG_FILE_NAME
        private set
    var logFilePath: String = filePath
        private set
    private var handler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
    }
    private var supervisorJob: Job = SupervisorJob()
    /**
     * A failure in the writer coroutine is printed by the handler instead of being rethrown.
     */
    private var coroutineScope: CoroutineScope = CoroutineScope(dispatcher + handler + supervisorJob)
    /**
     * Unlimited capacity means send never waits for the writer, so slow disk I/O does not hold up
     * callers.
     */
    private var channel: Channel<String> = Channel(Channel.UNLIMITED)

    init {
        // Single consumer: appends each queued message to the log file
        coroutineScope.launch {
            while (isActive) {
                val logMessage = channel.receive()
                // The file is opened in append mode, written and closed for every message, so no
                // handle stays open between lines; if opening fails the writer is null and the
                // line is lost.
                val writer = createWriter(logFilePath, logFileName)
                writeLog(writer, logMessage)
                closeWriter(writer)
            }
        }
    }

    private fun toLocalDateTime(instant: Instant): LocalDateTime {
        return instant.toLocalDateTime(TimeZone.currentSystemDefault())
    }

    override fun log(logLevel: LogLevel, logTag: String, throwable: Throwable?, message: String) {
        // runBlocking only bridges to the suspending send; with an unlimited channel it returns
        // once the line is queued.
        runBlocking {
            val timestamp = toLocalDateTime(Clock.System.now())
            val formattedMessage = LogFormat.format(
                localDateTime = timestamp,
                logLevel = logLevel,
                logTag = logTag,
                throwable = throwable,
                message = message
            )
            channel.send(formattedMessage)
        }
    }

    companion object {
        const val DEFAULT_LOG_FILE_NAME = "logger.log"
        const val DEFAULT_LOG_OUTPUT_STREAM_NAME = "DEFAULT_LOG_OUTPUT_STREAM_NAME_FILE"
        private val dispatcher = Dispatchers.IO
    }
}
