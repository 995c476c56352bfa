/*
 * Identifies one screen instance and, optionally, its parent screen.
 */
package app.analytics

import com.navercorp.pelralin.ntrackersdk.ScreenType

data class ScreenInfo(
    val screenName: String,
    val instanceId: Int,
    val type: ScreenType,
    val parentScreenName: String? = null,
    val parentInstanceId: Int? = null
) {

    /**
     * Name Home with id 42 yields the key Home.42.
     */
    fun getScreenKey() = "$screenName.$instanceId"
}
