/*
 * Decides on each preferences snapshot whether the given URL opens in an external browser, and
 * emits the result to a Boolean collector.
 */
package app.userdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class ExternalBrowserCollector(private val collector: FlowCollector<Boolean>, private val url: String) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val isUseExternalBrowser = value[UserDataKeys.USE_EXTERNAL_BROWSER] ?: false
        // Open externally only when the URL's host is not in the whitelist.
        val isExternalBrowser = isUseExternalBrowser && run {
            val hostname = android.net.Uri.parse(url).host.toString()
            // Matching ignores case, and with no whitelist stored the host counts as unlisted, so
            // an enabled flag alone yields true.
            val isContain = value[UserDataKeys.EXTERNAL_BROWSER_WHITE_LIST]?.contains(hostname, true) ?: false
            !isContain
        }
        collector.emit(isExternalBrowser)
    }
}
