package com.naver.nelo.sdk.android

/**
 * Stand-in for the log SDK's LogLevel (the SDK is not served by any registry): the levels the app
 * calls, each with the android.util.Log priority that the logcat handler prints it with.
 */
enum class LogLevel(val priority: Int) {
    VERBOSE(2), DEBUG(3), INFO(4), WARN(5), ERROR(6), FATAL(7)
}
