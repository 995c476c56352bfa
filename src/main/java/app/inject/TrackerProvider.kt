package app.inject

/**
 * Each call returns a new sink, unlike LogHolder's single shared instance.
 */
object TrackerProvider {
    fun getTracker(): LogSink = PelraLinLogSink()
}
