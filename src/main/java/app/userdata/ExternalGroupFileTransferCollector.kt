/*
 * Maps each preferences snapshot to the external group file transfer flag; the comparison with
 * false makes a missing key emit true.
 */
package app.userdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class ExternalGroupFileTransferCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) = collector.emit(value[UserDataKeys.USE_EXTERNAL_GROUP_FILE_TRANSFER] != false)
}
