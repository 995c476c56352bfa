/*
 * Runs a Solreza drive list screen through an Orbit MVI container, with the stored list filter as
 * the one source that both state.filter and the paged lists follow. The paging flows are rebuilt
 * whenever the filter emits, and each loaded list triggers a file refresh grouped by resource
 * location. onAction stores a new filter, puts errors into state, or returns list data as a side
 * effect.
 */
package solreza

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.base.FileRepository
import app.drive.SolrezaDriveRepository
import app.drive.list.ListData
import app.inject.LogHolder
import app.userdata.UserDataRepository
import com.rennedex.works.drive.data.model.list.Filter
import com.rennedex.works.drive.support.utils.ErrorHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

internal class SolrezaRootViewModel(
    private val solrezaDriveRepository: SolrezaDriveRepository,
    private val fileRepository: FileRepository,
    private val userDataRepository: UserDataRepository,
) : ViewModel(), ContainerHost<SolrezaRootState, SolrezaResult> {

    /**
     * The start intent keeps collecting the filter for as long as the container lives, so every
     * stored filter change is copied into state.
     */
    override val container: Container<SolrezaRootState, SolrezaResult> = container(SolrezaRootState()) {
        intent {
            solrezaDriveRepository.getListFilter().collect {
                reduce { state.copy(filter = it) }
            }
        }
    }

    /**
     * flatMapLatest cancels the previous pager when a new filter arrives, and cachedIn shares the
     * loaded pages among collectors within viewModelScope.
     */
    val solrezaDrivePagingData = solrezaDriveRepository.getListFilter().flatMapLatest { filter ->
        solrezaDriveRepository.getPagingData(filter = filter) { list ->
            intent {
                // Items (A,1), (A,2), (B,3) become {A:[1,2], B:[3]}; a null list skips the
                // refresh.
                val locationMap = list
                    ?.groupBy({ it.resourceLocation }, { it.rootFileId })
                if (locationMap != null) {
                    fileRepository.refreshFilesByMap(locationMap)
                }
            }
        }
    }.cachedIn(viewModelScope)

    fun getSolrezaDrivePickerPagingData(
        forceVisibleExternalGroup: Boolean
    ): Flow<PagingData<ListData>> {
        // Each call builds a new cached flow, so callers should keep the returned instance rather
        // than calling this again on recomposition.
        return solrezaDriveRepository.getListFilter().flatMapLatest { filter ->
            // External groups are shown when personal space is enabled or when forced by the caller
            val isPersonalSpaceEnabledFlow = userDataRepository.getUsePrivateFolder()
                .first() || forceVisibleExternalGroup
            // The setting is read once for each filter emission, so a later change to it takes
            // effect only when the filter emits again.
            solrezaDriveRepository.getPagingData(
                filter = filter,
                isPersonalSpaceEnabled = isPersonalSpaceEnabledFlow,
                isPretreatDataEnabled = true
            ) { list ->
                intent {
                    val locationMap = list
                        ?.groupBy({ it.resourceLocation }, { it.rootFileId })
                    if (locationMap != null) {
                        fileRepository.refreshFilesByMap(locationMap)
                    }
                }
            }
        }.cachedIn(viewModelScope)
    }

    fun onAction(action: SolrezaAction) {
        when (action) {
            is SolrezaAction.OnError -> intent {
                reduce {
                    state.copy(
                        error = ErrorHandler.create(action.errorCode) {
                            intent { reduce { state.copy(error = null) } }
                        }
                    )
                }
            }
            SolrezaAction.GetAllListData -> intent {
                // The when is an expression whose result is assigned, so it must cover every
                // Filter value.
                val listData = when(solrezaDriveRepository.getListFilter().first()) {
                    Filter.SOLREZA_ALL -> solrezaDriveRepository.getSolrezaDriveCount()
                    Filter.SOLREZA_VISIBLE -> solrezaDriveRepository.getAllSolrezaDrives()
                }
                // The data goes out as a one-time side effect and is not kept in state.
                postSideEffect(SolrezaResult.GetAllListDataResult(listData))
            }
            // The pager and state.filter follow the stored filter.
            is SolrezaAction.FilterChanged -> intent { solrezaDriveRepository.updateListFilter(action.filter) }
        }
    }

    fun logEvent(screen: String, category: String, action: String) =
        LogHolder.logEvent(
            screenName = screen,
            categoryName = category,
            actionName = action,
        )
}
