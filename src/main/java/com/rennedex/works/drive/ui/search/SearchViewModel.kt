/*
 * Drives a search screen with Orbit MVI: the container keeps screen state such as the keyword,
 * filters, sort order and OCR flag, and onAction turns user actions into reducer updates and
 * repository calls. Two paged result streams, one for name matches and one for content matches,
 * are each rebuilt from a SavedStateHandle key, the accessible resource locations and the list
 * order. A search builds a SearchInfo from state, and doSearch writes it into both keys. Writing a
 * key makes its paging stream restart its repository query.
 */
package com.rennedex.works.drive.ui.search

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.belmevik.workslogin.LoginManager
import com.rennedex.works.drive.database.model.SearchRecentEntity
import app.drive.list.SearchListData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import search.SearchInfo
import search.SearchRepository
import search.SearchState
import app.userdata.ShowOncePreferencesRepository
import app.userdata.UserDataRepository

class SearchViewModel(
    val repository: SearchRepository,
    val userDataRepository: UserDataRepository,
    private val showOncePreferencesRepository: ShowOncePreferencesRepository,
    private val loginManager: LoginManager,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel(), ContainerHost<SearchState, SearchNavEvent> {

    /**
     * Both intents start when the container is created and keep collecting, so order and OCR
     * changes made elsewhere are mirrored into state for as long as their flows emit.
     */
    override val container = container<SearchState, SearchNavEvent>(SearchState()) {
        intent {
            repository.listOrder.collect { reduce { state.copy(order = it) } }
        }
        intent {
            userDataRepository.getUseOcr().collect { reduce { state.copy(useOcr = it) } }
        }
    }

    val recentKeywords: Flow<List<SearchRecentEntity>> =
        repository.getRecentKeywordsFlow(loginManager.currentAccount?.userId ?: "")

    /**
     * combine emits only after all three sources have emitted once, then again whenever any of
     * them changes. flatMapLatest cancels the previous paging flow, so only the latest query's
     * pages reach the UI. cachedIn keeps loaded pages in viewModelScope, so they survive
     * recollection, such as after a configuration change.
     */
    val nameListPagingData: Flow<PagingData<SearchListData>> =
        savedStateHandle.getStateFlow(KEY_NAME_SEARCH_INFO, NAME_SEARCH_INFO)
            .combine(userDataRepository.getAccessibleResourceLocations()) { info, codes ->
                codes to info
            }
            .combine(repository.listOrder) { (codes, info), order ->
                Triple(codes, info, order)
            }
            .flatMapLatest { (codes, searchInfo, option) ->
                repository.getNameSearchFlow(codes, searchInfo, option)
            }.cachedIn(viewModelScope)

    /**
     * Same pipeline as the name results, but keyed on the content entry and backed by
     * getContentSearchFlowDefault. A new sort order therefore restarts both result lists.
     */
    val contentListPagingData: Flow<PagingData<SearchListData>> =
        savedStateHandle.getStateFlow(KEY_CONTENT_SEARCH_INFO, CONTENT_SEARCH_INFO)
            .combine(userDataRepository.getAccessibleResourceLocations()) { info, codes ->
                codes to info
            }
            .combine(repository.listOrder) { (codes, info), order ->
                Triple(codes, info, order)
            }
            .flatMapLatest { (codes, searchInfo, option) ->
                repository.getContentSearchFlowDefault(codes, searchInfo, option)
            }.cachedIn(viewModelScope)

    fun getShowOncePreferences() = showOncePreferencesRepository.showSearchTooltip
    fun getUserData() = userDataRepository.getUseOcr()
    suspend fun clearShowOnce() {
        showOncePreferencesRepository.setShowSearchTooltip(false)
    }

    // Cached results are cleared only when the query actually changed.
    private suspend fun doSearch(searchInfo: SearchInfo) {
        // SearchInfo equality decides this. When the request is unchanged, the key is not
        // rewritten, its state flow does not emit, and the paging stream keeps its pages. The
        // cache is cleared before the key is written, so the restarted stream begins only after
        // the old rows are removed.
        if (savedStateHandle.get<SearchInfo>(KEY_NAME_SEARCH_INFO) != searchInfo) {
            repository.clearSearchNameDataBase()
            savedStateHandle[KEY_NAME_SEARCH_INFO] = searchInfo
        }

        // Checked separately from the name key, so each list is reset only when its own stored
        // request differs.
        if (savedStateHandle.get<SearchInfo>(KEY_CONTENT_SEARCH_INFO) != searchInfo) {
            repository.clearSearchContentDataBase()
            savedStateHandle[KEY_CONTENT_SEARCH_INFO] = searchInfo
        }
    }

    fun onAction(action: SearchAction) {
        when (action) {
            is SearchAction.ToggleFilterOptionsVisibility -> {
                intent {
                    reduce {
                        state.copy(
                            isFilterOptionsVisible = !state.isFilterOptionsVisible,
                        )
                    }
                }
            }

            is SearchAction.SetFilterOptionsVisible -> {
                intent {
                    reduce {
                        state.copy(
                            isFilterOptionsVisible = true,
                        )
                    }
                }
            }

            is SearchAction.SetOrderByVisibility -> {
                intent {
                    reduce {
                        state.copy(
                            isOrderByVisible = action.isVisible,
                        )
                    }
                }
            }

            is SearchAction.Search -> {
                intent {
                    // Trimming happens in a reduce first, because toRequest reads state. For
                    // example, a typed " report " is stored and searched as "report".
                    reduce { state.copy(keyword = action.keyword.trim()) }
                    val request = state.toRequest()
                    // insertIntoDb only controls the recent-keyword entry. The search runs either
                    // way, and the entry is skipped when no account is signed in.
                    if (action.insertIntoDb) {
                        loginManager.currentAccount?.userId?.let { userId ->
                            repository.upsertRecentKeyword(userId, request)
                        }
                    }
                    doSearch(request)
                }
            }

            is SearchAction.OrderChanged -> {
                intent {
                    // State is not reduced here. The new order returns through the listOrder
                    // collector in the container and also restarts both paging pipelines.
                    repository.updateListOrder(action.order)
                }
            }

            is SearchAction.SearchRecentKeyword -> {
                intent {
                    // A null searchInfo makes this action do nothing.
                    action.searchInfo?.let { request ->
                        loginManager.currentAccount?.userId?.let { userId ->
                            repository.upsertRecentKeyword(userId, request)
                        }
                        // The keyword and filters are restored from the saved request so the UI
                        // matches it. The search itself then uses that request directly rather
                        // than rebuilding one from state.
                        reduce {
                            state.copy(
                                keyword = request.keyword,
                                fileType = request.getFileTypeOption(),
                                modifiedDate = request.getModifiedDateOption(),
                                searchLocation = request.toSearchLocation(),
                            )
                        }
                        doSearch(request)
                    }
                }
            }

            is SearchAction.UpdateFileType -> {
                // Filter updates change state only. They affect results when the next Search
                // action calls toRequest.
                intent {
                    reduce { state.copy(fileType = action.fileType) }
                }
            }

            is SearchAction.UpdateModifiedDate -> {
                intent {
                    reduce { state.copy(modifiedDate = action.modifiedDate) }
                }
            }

            is SearchAction.UpdateSearchLocation -> {
                intent {
                    reduce {
                        state.copy(searchLocation = action.searchLocation)
                    }
                }
            }

            is SearchAction.ClearSearchOptions -> {
                intent {
                    reduce {
                        state.copy(
                            fileType = null,
                            modifiedDate = null,
                            searchLocation = null,
                        )
                    }
                }
            }

            is SearchAction.DeleteRecentKeyword -> {
                intent {
                    // Without a signed-in account, the repository receives an empty id instead of
                    // the call being skipped.
                    val userId = loginManager.currentAccount?.userId ?: ""
                    repository.deleteRecentKeyword(userId, action.id)
                }
            }

            is SearchAction.HasResultChanged -> {
                intent { reduce { state.copy(hasResult = action.hasResult) } }
            }

            is SearchAction.DeleteAllRecentKeywords -> {
                intent {
                    val userId = loginManager.currentAccount?.userId ?: ""
                    repository.clearRecentKeywords(userId)
                }
            }
        }
    }

    /**
     * Navigation events go out through Orbit's side-effect channel instead of state, so each is
     * delivered as a one-off event.
     */
    fun sideEffect(sideEffect: SearchNavEvent) {
        intent {
            postSideEffect(sideEffect)
        }
    }

    /**
     * The keys are public while the default SearchInfo values are private. Each key gets its own
     * default instance, used until a search stores a request.
     */
    companion object {
        const val KEY_NAME_SEARCH_INFO = "nameSearchInfo"
        const val KEY_CONTENT_SEARCH_INFO = "contentSearchInfo"
        private val NAME_SEARCH_INFO = SearchInfo("")
        private val CONTENT_SEARCH_INFO = SearchInfo("")
    }
}
