/*
 * Wraps screen views and actions in ScreenViewEvent and ActionEvent objects. It passes each one to
 * PelraLinFacade.logEvent with the same fixed parameter map.
 */
package app.inject

import app.analytics.ActionEvent
import app.analytics.ScreenViewEvent
import com.navercorp.pelralin.ntrackersdk.PelraLinFacade

class PelraLinLogSink : LogSink {
    // Built anew on each access
    private val defaultParams: Map<String, String>
        get() = mapOf(
            "neo" to "NWE",
        )

    override fun trackScreen(screenName: String) {
        ScreenViewEvent(screenName).let {
            PelraLinFacade.logEvent(it, defaultParams)
        }
    }

    override fun trackEvent(screenName: String, categoryName: String, actionName: String) {
        // Named arguments keep the three same-typed strings from being swapped by mistake.
        ActionEvent(
            screenName = screenName,
            categoryName = categoryName,
            actionName = actionName,
        ).let {
            PelraLinFacade.logEvent(it, defaultParams)
        }
    }
}
