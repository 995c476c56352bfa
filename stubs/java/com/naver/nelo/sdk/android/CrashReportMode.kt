package com.naver.nelo.sdk.android

/** Stand-in for the log SDK's CrashReportMode: send crashes silently, ask in a dialog first, or not at all. */
enum class CrashReportMode { SILENT, DIALOG, NONE }
