/*
 * These are the helpers the file stream's consumer calls for each message: open an appending
 * writer, write one line and flush, then close.
 */
package com.belmevik.one.logger.io.impl

import java.io.File
import java.io.FileWriter

fun DefaultFileLogOutputStream.writeLog(logFile: FileWriter?, logMessage: String) {
    try {
        // A null writer, left by a failed open, makes this do nothing; write errors are printed
        // and swallowed.
        logFile?.apply {
            append(logMessage).apply {
                append('\n')
            }
            flush()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun DefaultFileLogOutputStream.closeWriter(logFile: FileWriter?) {
    try {
        logFile?.apply {
            close()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun DefaultFileLogOutputStream.createWriter(logFilePath: String, logFileName: String): FileWriter? {
    return try {
        // append mode
        FileWriter(File(logFilePath, logFileName), true)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
