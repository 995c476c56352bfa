/*
 * Maps each LogLevel to the matching android.util.Log call, using the overload that takes a
 * throwable when one is given.
 */
package com.belmevik.one.logger.io.impl

import android.util.Log

import com.belmevik.one.logger.LogLevel

internal fun DefaultConsoleLogOutputStream.logToConsole(
    logLevel: LogLevel,
    logTag: String,
    throwable: Throwable?,
    message: String,
) {
    // The three-argument Log calls append the throwable's stack trace to the output.
    throwable?.also {
        when (logLevel) {
            LogLevel.TRACE -> Log.v(logTag, message, it)
            LogLevel.DEBUG -> Log.d(logTag, message, it)
            LogLevel.INFO -> Log.i(logTag, message, it)
            LogLevel.WARN -> Log.w(logTag, message, it)
            LogLevel.ERROR -> Log.e(logTag, message, it)
            // FATAL maps to Log.wtf, which Android treats as a failure that should never happen.
            LogLevel.FATAL -> Log.wtf(logTag, message, it)
        }
    } ?: run {
        when (logLevel) {
            LogLevel.TRACE -> Log.v(logTag, message)
            LogLevel.DEBUG -> Log.d(logTag, message)
            LogLevel.INFO -> Log.i(logTag, message)
            LogLevel.WARN -> Log.w(logTag, message)
            LogLevel.ERROR -> Log.e(logTag, message)
            LogLevel.FATAL -> Log.wtf(logTag, message)
        }
    }
}
