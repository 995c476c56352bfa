/*
 * Builds the parameter map for a screen view, sent with send type 1.
 */
package app.analytics

internal data class ScreenViewEvent(
    private val screenName: String
) : Event {

    override fun toParams(): Map<String, Any> =
        mapOf(
            "type" to "screenview",
            "nlog_send_type" to 1,
            "screen_name" to screenName
        )

}
