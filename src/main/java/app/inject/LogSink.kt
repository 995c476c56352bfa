package app.inject

/**
 * Contract for recording screen views and categorized user actions.
 */
interface LogSink {
    fun trackScreen(screenName: String)
    fun trackEvent(screenName: String, categoryName: String, actionName: String)
}
