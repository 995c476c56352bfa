package app.analytics

/**
 * An app event for PelraLinFacade.logEvent: its parameters, with "type" naming the kind of log.
 */
interface Event {
    fun toParams(): Map<String, Any>
}
