package app.crash

/** Stand-in for the log SDK's crash callback, which the app may hand in to hear of a crash. */
fun interface NeloCrashCallback {
    fun onCrash(throwable: Throwable)
}
