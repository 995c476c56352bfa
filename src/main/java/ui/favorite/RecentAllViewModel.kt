/*
 * Orbit MVI view model for the full favorites list. On container creation an intent collects the
 * stored view type into state. ViewTypeChange only writes to the repository, so state changes
 * through that collection. A paged list of pinned folders is exposed as a flow cached in
 * viewModelScope, while GetAllListData loads everything once and posts it as an effect.
 */
package ui.favorite

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.drive.list.ListData
import app.userdata.MiscRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

class RecentAllFileViewModel(
    private val repository: QuickAccessRepository,
    private val miscRepository: MiscRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel(), ContainerHost<RecentAllFileState, RecentAllEffect> {

    override val container: Container<RecentAllFileState, RecentAllEffect> = container(RecentAllFileState()) {
        // viewType
        intent {
            miscRepository.getViewType().collect { viewType ->
                reduce {
                    state.copy(viewType = viewType)
                }
            }
        }
    }

    /**
     * Each new saved fileInfo value restarts the pager, because flatMapLatest cancels the previous
     * one, but the value itself is never passed on.
     */
    val recentAllFiles: Flow<PagingData<ListData>> = savedStateHandle
        .getStateFlow(KEY_FILE_INFO, "")
        .flatMapLatest {
            repository.pinnedFoldersPaged()
        }
        .cachedIn(viewModelScope)

    /**
     * Lets the UI send an effect such as StartViewer through the container.
     */
    fun onAction(action: RecentAllEffect) {
        intent { postSideEffect(action) }
    }

    fun onAction(action: RecentAllAction) {
        when (action) {
            is RecentAllAction.ViewTypeChange -> intent {
                miscRepository.setViewType(action.viewType)
            }

            RecentAllAction.GetAllListData -> intent {
                repository.loadAllFavorites().let { listDatas ->
                    postSideEffect(RecentAllEffect.GetAllListDataResult(listDatas))
                }
            }
        }
    }

    companion object {
       const val KEY_FILE_INFO = "fileInfo"
    }

}
