/*
 * Maps each preferences snapshot to the download flag; because it compares with false, a missing
 * key is emitted as true.
 */
package app.userdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class DownloadCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) = collector.emit(value[UserDataKeys.USE_DOWNLOAD] != false)
}
