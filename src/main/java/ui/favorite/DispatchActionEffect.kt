/*
 * Suspend callable that sends the view model a RefreshAll event each time it runs.
 */
package ui.favorite

import kotlinx.coroutines.CoroutineScope

class DispatchActionEffect(
    private val viewModel: FavoriteViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.onAction(FavoriteEvent.RefreshAll)
    }
}
