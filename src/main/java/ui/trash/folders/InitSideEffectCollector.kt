package ui.trash.folders

import androidx.paging.compose.LazyPagingItems
import com.rennedex.works.drive.common.api.model.TrashFile

/**
 * Handles the screen's side effects: a data set change reloads the paged list.
 */
internal class InitSideEffectCollector(
    private val dismissable: LazyPagingItems<TrashFile>,
) {

    /**
     * Any other event type throws, so every new TrashFoldersEvent subtype needs a branch here.
     */
    suspend operator fun invoke(event: TrashFoldersEvent): Unit = when (event) {
        is TrashFoldersEvent.NotifyDataSetChanged -> dismissable.refresh()
        else -> throw NoWhenBranchMatchedException()
    }
}
