/*
 * Drives the trash tab through an Orbit container whose state holds the sort, view type and
 * checked items. Sort changes go through setSort, which updates the state and then pushes the same
 * value into a separate flow that rebuilds the paging source. The view type is read back from the
 * repository by a collector started at construction, so setViewType only writes it. Checked items
 * are replaced with fresh sets on each change.
 */
package app.trash2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.Pager
import androidx.paging.cachedIn
import app.trash.TrashOrderBy
import app.userdata.MiscRepository
import app.userdata.UserDataRepository
import com.rennedex.works.drive.common.api.model.TrashFile
import com.rennedex.works.drive.data.model.list.AscDesc
import com.rennedex.works.drive.data.model.list.ViewType
import com.rennedex.works.drive.ui.trash.TrashOrderByType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.blockingIntent
import org.orbitmvi.orbit.viewmodel.container

class TrashMyViewModel(
    private val trashMeSourceRepository: TrashFileRepository,
    private val userDataRepository: UserDataRepository,
    private val miscRepository: MiscRepository,
) : ViewModel(), ContainerHost<TrashMyTabState, TrashMySideEffect> {

    override val container: Container<TrashMyTabState, TrashMySideEffect> =
        container(initialState = TrashMyTabState())

    /**
     * Starts equal to the state's default sort; only setSort keeps the two in step.
     */
    private val sortState = MutableStateFlow(
        TrashOrderBy(TrashOrderByType.DELETE_TIME, AscDesc.DESC)
    )

    /**
     * Each new sort cancels the previous Pager and starts a new one with 20 items per page;
     * cachedIn shares the result across collectors for the ViewModel's lifetime.
     */
    val trashPagerItems: Flow<PagingData<TrashFile>> =
        sortState.flatMapLatest { sortState ->
            Pager(PagingConfig(pageSize = 20)) {
                TrashMyPagingSource(
                    trashMeSourceRepository = trashMeSourceRepository,
                    userDataRepository = userDataRepository,
                    trashOrderBy = sortState,
                )
            }.flow
        }.cachedIn(viewModelScope)

    init {
        intent {
            miscRepository.getViewType().collect {
                reduce {
                    state.copy(viewType = it)
                }
            }
        }
    }

    fun setViewType(viewType: ViewType) {
        viewModelScope.launch {
            miscRepository.setViewType(viewType)
        }
    }

    fun isCheckedItem(item: TrashFile): Boolean {
        var isChecked = false
        // blockingIntent finishes before returning, so isChecked is already set when it is read.
        blockingIntent {
            isChecked = state.checkedItems.contains(item)
        }
        return isChecked
    }

    fun setAllChecked(trashFiles: List<TrashFile>) = intent {
        reduce {
            state.copy(checkedItems = trashFiles.toHashSet())
        }
    }

    fun setAllUnChecked() = intent {
        reduce {
            state.copy(checkedItems = HashSet())
        }
    }

    fun setCheckedItem(item: TrashFile, checked: Boolean) = intent {
        reduce {
            // Copies the set so the previous state's set is never mutated.
            val set = HashSet(state.checkedItems)
            if (checked) {
                set.add(item)
            } else {
                set.remove(item)
            }
            state.copy(checkedItems = set)
        }
    }

    fun setSort(trashOrderBy: TrashOrderBy) = intent {
        reduce {
            state.copy(sort = trashOrderBy)
        }
        // Runs after reduce, so this is the new sort, and setting it triggers a reload of the
        // pager.
        sortState.value = state.sort
    }
}
