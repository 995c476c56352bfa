/*
 * When invoked while the paging refresh is not Loading, unchecks every item in the folders view
 * model; during a refresh it leaves the checks alone.
 */
package ui.trash.folders

import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.rennedex.works.drive.common.api.model.TrashFile
import kotlinx.coroutines.CoroutineScope

/**
 * Clears the checked items whenever the list is not refreshing.
 */
internal class SelectedFolderListRefresher(
    private val pagingItems: LazyPagingItems<TrashFile>,
    private val viewModel: TrashFoldersViewModel,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val isNotLoading = pagingItems.loadState.refresh != LoadState.Loading
        if (isNotLoading) {
            viewModel.setAllUnChecked()
        }
    }
}
