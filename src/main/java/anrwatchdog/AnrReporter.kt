package anrwatchdog

import android.os.Process
import app.applogger.AppLogger
import app.network.EventFlusher
import app.utils.NeloSdkUtils
import logging.nelo.EventStore
import nelo.log.LogRecord

internal object AnrReporter {

    private const val TIMEOUT_MILLIS = 5000L
    private var watchdog: AnrWatchdog? = null

    /** Starts the watchdog thread once, over the main thread. */
    @Synchronized
    fun start() {
        if (watchdog != null) return
        watchdog = AnrWatchdog(TIMEOUT_MILLIS, false, AnrReportForwarder(), NeloSdkUtils.getLogger(), AppLogger.context)
            .apply { isDaemon = true; start() }
    }

    /** A stall that the system later confirmed as an ANR (last exit info): the saved record is sent. */
    fun reportSuspiciousAnr(log: LogRecord) {
        EventFlusher.enqueueEvent(log)
    }

    /** A stall that may still become an ANR: its record is kept in the buffer, for this process. */
    fun reportAnrSaved(error: AnrException) {
        val log = AppLogger.requireLogger.handleGenerateAnrLog(error) ?: return
        EventStore.commitSuspiciousAnr(SuspiciousAnrInfo(log, Process.myPid()))
    }

    /** The system shows the ANR dialog: the ANR is logged at once. */
    fun reportAnrRaised(error: AnrException) {
        AppLogger.requireLogger.handleAnr(error)
    }

    /**
     * Passes each watchdog callback unchanged to the matching report function.
     */
    internal class AnrReportForwarder : anrwatchdog.AnrWatchdog.AnrListener {
        override fun onSuspiciousAnr(suspiciousAnr: LogRecord) {
            reportSuspiciousAnr(suspiciousAnr)
        }

        override fun onAnrSaved(error: AnrException) {
            reportAnrSaved(error)
        }

        override fun onAnrRaised(error: AnrException) {
            reportAnrRaised(error)
        }
    }
}
