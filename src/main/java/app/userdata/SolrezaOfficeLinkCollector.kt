/*
 * Passes the USE_SOLREZA_OFFICE_LINK flag of each Preferences value downstream, and sends false
 * when the key is missing.
 */
package app.userdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SolrezaOfficeLinkCollector<T>(private val collector: FlowCollector<Boolean>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as Preferences)[UserDataKeys.USE_SOLREZA_OFFICE_LINK] ?: false)
    }
}
