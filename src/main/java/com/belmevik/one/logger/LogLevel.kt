/*
 * Lists severities from least to most severe; Logger.isLoggable compares ordinals, so declaration
 * order matters, and code is each level's one-letter prefix.
 */
package com.belmevik.one.logger

public enum class LogLevel {
    TRACE, DEBUG, INFO, WARN, ERROR, FATAL;

    internal val code: String
        get() {
            return when (this) {
                TRACE -> "V"
                DEBUG -> "D"
                INFO -> "I"
                WARN -> "W"
                ERROR -> "E"
                FATAL -> "F"
            }
        }
}
