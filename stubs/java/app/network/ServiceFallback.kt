package app.network

/**
 * Stand-in for the log SDK's hand-over from a secondary process to the main one. This app logs from
 * its main process only, so the stand-in asks the flusher to send what is stored.
 */
object ServiceFallback {
    fun activate() {}

    fun fallback() = EventFlusher.requestFlush()

    fun fallbackCrash() = EventFlusher.requestFlush()
}
