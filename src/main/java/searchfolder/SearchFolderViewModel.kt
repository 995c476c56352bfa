/*
 * Drives folder search through an Orbit container: a Search action trims the keyword into state,
 * records it as recent, then saves it in SavedStateHandle. searchFoldersPagingData combines that
 * saved keyword with the accessible resource locations and reruns the paged repository search
 * whenever either changes.
 */
package searchfolder

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.userdata.UserDataRepository
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

class SearchFolderViewModel(
    private val repository: SearchFolderRepository,
    private val userDataRepository: UserDataRepository,
    private val savedStateHandle: SavedStateHandle,
) :
    ViewModel(), ContainerHost<SearchFolderState, SearchFolderNavigation> {

    override val container = container<SearchFolderState, SearchFolderNavigation>(
        SearchFolderState()
    )

    val recentKeywords = repository.observeRecentKeywords()

    /**
     * flatMapLatest drops the previous paging flow, so only the newest keyword and location set
     * emit; cachedIn keeps loaded pages in viewModelScope.
     */
    val searchFoldersPagingData = combine(
        savedStateHandle.getStateFlow(KEY_SEARCH_FOLDER_KEYWORD, ""),
        userDataRepository.getAccessibleResourceLocations(),
    ) { keyword, folderIds ->
        folderIds to keyword
    }.flatMapLatest { (folderIds, keyword) ->
        repository.searchFolders(folderIds, keyword)
    }.cachedIn(viewModelScope)

    private suspend fun doSearch(keyword: String) {
        val oldKeyword = savedStateHandle.get<String>(KEY_SEARCH_FOLDER_KEYWORD)
        // An unchanged keyword skips clearing and leaves the paging flow running; with nothing
        // saved yet, get returns null, so even an empty first search clears and saves.
        if (oldKeyword != keyword) {
            repository.clearDataBase()
            savedStateHandle[KEY_SEARCH_FOLDER_KEYWORD] = keyword
        }
    }

    fun onAction(action: SearchFolderAction) {
        when (action) {
            is SearchFolderAction.Search -> intent {
                reduce {
                    // Trimming makes " docs " and "docs" the same recent keyword and the same
                    // search.
                    state.copy(keyword = action.keyword.trim())
                }
                repository.upsertRecentKeyword(state.keyword)
                doSearch(state.keyword)
            }

            is SearchFolderAction.DeleteAllRecentKeywords -> intent {
                repository.clearRecentKeywords()
            }

            is SearchFolderAction.DeleteRecentKeyword -> intent {
                repository.deleteRecentKeyword(action.id)
            }
        }
    }

    fun postSideEffect(sideEffect: SearchFolderNavigation) {
        intent {
            postSideEffect(sideEffect)
        }
    }

    companion object {
        const val KEY_SEARCH_FOLDER_KEYWORD = "searchFolderKeyword"
    }
}
