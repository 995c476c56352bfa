/*
 * Passes the SEND_MENTION_NOTIFICATION flag of each Preferences value downstream, and sends false
 * when the key is missing.
 */
package app.userdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class MentionNotificationCollector<T>(private val collector: FlowCollector<Boolean>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as Preferences)[UserDataKeys.SEND_MENTION_NOTIFICATION] ?: false)
    }
}
