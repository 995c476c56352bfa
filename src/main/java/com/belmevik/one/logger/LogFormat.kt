/*
 * Turns one log call into text; format puts the timestamp and a space before the line that
 * buildMessage makes.
 */
package com.belmevik.one.logger

import kotlinx.datetime.LocalDateTime

object LogFormat {
    fun format(
        localDateTime: LocalDateTime,
        logLevel: LogLevel,
        logTag: String,
        throwable: Throwable?,
        message: String,
    ): String {
        return "$localDateTime ${buildMessage(logLevel, logTag, throwable, message)}"
    }

    fun buildMessage(
        logLevel: LogLevel,
        logTag: String,
        throwable: Throwable?,
        message: String,
    ): String {
        return buildString {
            // INFO, tag Main and message started give I/Main: started; when there is a throwable,
            // its stack trace follows on a new line.
            this.append("${logLevel.code}/$logTag: $message")
            throwable?.run {
                append("\n${this.stackTraceToString()}")
            }
        }
    }
}
