package pelralin.event

/**
 * Base of the tracking SDK's own lifecycle events: each turns its fields into the parameters of
 * one log, "type" among them.
 */
abstract class EventBase {
    abstract fun toParams(): Map<String, Any?>
}
