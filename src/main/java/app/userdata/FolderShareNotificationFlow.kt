/*
 * Turns a Preferences flow into a Boolean flow by wrapping every downstream collector in
 * FolderShareNotificationCollector when collect is called.
 */
package app.userdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FolderShareNotificationFlow(private val source: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) = source.collect(FolderShareNotificationCollector(collector))
}
