/*
 * Keeps the favorites screen state in an Orbit container, exposes three repository flows and
 * reloads their data from the network. Creation resets the refreshing flag and starts a refresh,
 * while onAction triggers later refreshes and emitSideEffect posts navigation events. A refresh
 * clears the database, runs three requests at once, flags network errors for two of them, and
 * clears isRefreshing once all are done.
 */
package ui.favorite

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.drive.net.Result
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

class FavoriteViewModel(
    private val repository: QuickAccessRepository,
) : ViewModel(), ContainerHost<FavoriteState, FavoriteNavigation> {
    
    override val container: Container<FavoriteState, FavoriteNavigation> = container(
        initialState = FavoriteState(),
        onCreate = {
            reduce { state.copy(isRefreshing = false) }
            refreshAll()
        }
    )
    
    val recentItems = repository.observePinnedFolders()
    val pinnedFolders = repository.pinnedFilesFlow()
    val recommendedFolders = repository.recentFilesFlow()
    
    private fun refreshAll() {
        intent {
            // Skips the refresh while one is running, since the flag is cleared only after every
            // request has finished.
            if (state.isRefreshing) return@intent
            reduce { state.copy(isRefreshing = true, recentNetworkError = false, pinnedNetworkError = false) }
            // The database is cleared before any request starts.
            repository.clearDatabase()
            viewModelScope.launch {
                listOf(
                    async {
                        val result = repository.requestRecentFiles()
                        // Only a failure with the code "NETWORK_ERROR" sets the flag, so other
                        // failures leave it false.
                        if (result is Result.Failure && result.errorResponse.code == "NETWORK_ERROR") {
                            reduce { state.copy(recentNetworkError = true) }
                        }
                        result
                    },
                    async {
                        val result = repository.requestPinnedFolders()
                        if (result is Result.Failure && result.errorResponse.code == "NETWORK_ERROR") {
                            reduce { state.copy(pinnedNetworkError = true) }
                        }
                        result
                    },
                    async {
                        // This result sets no error flag.
                        repository.requestRecommendedFolders()
                    },
                ).awaitAll()
                // awaitAll suspends until all three requests finish, so the flag is cleared only
                // then.
                reduce { state.copy(isRefreshing = false) }
            }
        }
    }
    
    fun onAction(action: FavoriteEvent) {
        when (action) {
            is FavoriteEvent.RefreshAll -> refreshAll()
        }
    }
    
    fun emitSideEffect(sideEffect: FavoriteNavigation) {
        intent {
            postSideEffect(sideEffect)
        }
    }
}
