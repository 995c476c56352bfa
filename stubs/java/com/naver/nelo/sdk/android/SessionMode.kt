package com.naver.nelo.sdk.android

/** Stand-in for the log SDK's SessionMode: no session logs, or session logs that are also kept. */
enum class SessionMode { NONE, SEND_WITH_SAVE }
