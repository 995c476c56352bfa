package com.naver.nelo.sdk.android

/** Stand-in for the log SDK's TrackingConsent: whether logs may be stored and sent. */
enum class TrackingConsent { GRANTED, NOT_GRANTED }
