/*
 * Turns each RevisionState it is given into a UI effect. Refresh reloads the paged revision list.
 * ShowSnackBar shows the state's text on the given SnackbarHostState through the activity's
 * helper, using the supplied scope.
 */
package com.rennedex.works.drive.ui.revision

import androidx.compose.material3.SnackbarHostState
import androidx.paging.compose.LazyPagingItems
import com.rennedex.works.drive.common.api.model.ResourceRevision
import kotlinx.coroutines.CoroutineScope

class InitSideEffectCollector(
    private val refresher: LazyPagingItems<ResourceRevision>,
    private val activity: RevisionActivity,
    private val scope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState
) {
    suspend fun collect(state: RevisionState) {
        when (state) {
            RevisionState.Refresh -> {
                // On LazyPagingItems, refresh() discards the loaded pages and loads the list again
                // from the start.
                refresher.refresh()
            }

            is RevisionState.ShowSnackBar -> {
                activity.showSnackbar(scope, snackbarHostState, state.str, "")
            }
        }
    }
}
