/*
 * Builds the flat parameter map for a user action on a screen, tagged with type action and send
 * type 1.
 */
package app.analytics

/**
 * objValue goes in whole as one nested map under act_oval and is not merged into the top-level
 * entries.
 */
internal data class ActionEvent(
    private val screenName: String,
    private val categoryName: String,
    private val actionName: String,
    private val value: String? = null,
    private val objValue: Map<String, Any>? = null
) : Event {

    // Optional value entries are only included when present.
    override fun toParams(): Map<String, Any> =
        listOfNotNull(
            "type" to "action",
            "nlog_send_type" to 1,
            "screen_name" to screenName,
            "act_cat" to categoryName,
            "act_act" to actionName,
            value?.let { "act_val" to it },
            objValue?.let { "act_oval" to it }
        ).toMap()

}
