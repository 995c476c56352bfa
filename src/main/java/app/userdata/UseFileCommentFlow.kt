/*
 * Each collect call routes the Preferences upstream through a new UseFileCommentCollector,
 * emitting one flag per upstream snapshot and ending when upstream ends.
 */
package app.userdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Map raw UseFileComment flag, false when unset
 */
internal class UseFileCommentFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(UseFileCommentCollector(collector))
    }
}
