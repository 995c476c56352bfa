/*
 * Gives global entry points for logging screens and events. Each call goes to one lazily built
 * PelraLinLogSink shared by all callers. It then writes a Timber debug line and, when the
 * developer option is on, sends the same text to NLogService. trackLeave logs only locally and
 * never reaches the sink.
 */
package app.inject

import com.rennedex.works.drive.ui.settings.develop.DevelopOption
import com.rennedex.works.drive.ui.settings.develop.NLogService
import timber.log.Timber

abstract class LogHolder {
    companion object {
        /**
         * Synchronized lazy initialization means concurrent first calls still build just one sink.
         */
        private val instance: LogSink by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PelraLinLogSink()
        }

        private fun log(message: String) {
            Timber.d("Nlog $message")

            if (DevelopOption.SHOW_NLOG.isActivated) {
                NLogService.sendLog(message)
            }
        }

        fun logScreen(screenName: String) {
            instance.trackScreen(screenName)
            log("Site | Screen : $screenName")
        }

        /** A user action on a screen: spec is the screen, viewMode the view it happened in. */
        fun track(spec: String, viewMode: String, event: String) = logEvent(spec, viewMode, event)

        fun trackLeave(spec: String) = log("Leave | Screen : $spec")

        fun logEvent(screenName: String, categoryName: String, actionName: String) {
            instance.trackEvent(screenName, categoryName, actionName)
            log("Event | Screen : $screenName, Category : $categoryName, Action : $actionName")
        }
    }
}
