package app.compose

import Od.d_2

internal class ResetStateAfterSolreza {
    suspend operator fun invoke(scope: d_2<MoreBottomSheetState, MoreBottomSheetEffect>) {
        // a() is the current state
        scope.d {
            // Only the error is cleared; every other state field keeps its value.
            a().copy(error = null)
        }
    }
}
