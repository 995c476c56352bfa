package com.naver.nelo.sdk.android.log

/** Stand-in for the log SDK's LogType: the kind of a stored log, kept by code in the event table. */
enum class LogType(val code: Int) { NORMAL(0), CRASH(1) }
