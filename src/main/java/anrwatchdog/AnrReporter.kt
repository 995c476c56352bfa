package anrwatchdog

import nelo.log.LogRecord

internal object AnrReporter {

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
