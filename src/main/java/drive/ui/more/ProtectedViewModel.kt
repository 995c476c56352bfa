/*
 * Backs a screen of protected items with an Orbit container and a paging flow. The container
 * mirrors list order and view type from the repositories, and onAction writes changes back, so
 * state updates arrive through those collectors. The paging flow rebuilds its pager whenever the
 * saved-state value, the accessible locations or the order changes.
 */
package drive.ui.more

import app.userdata.MiscRepository
import app.userdata.UserDataRepository
import app.util.moveItem
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

class ProtectedViewModel(
    private val repository: ProtectedRepository,
    private val miscRepository: MiscRepository,
    userDataRepository: UserDataRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel(), ContainerHost<FileListState, DriveAction> {

    /**
     * Each onCreate intent collects without end, so the two run as separate long-lived intents.
     */
    override val container: Container<FileListState, DriveAction> = container(
        initialState = FileListState(),
        onCreate = {
            intent {
                repository.listOrder.collect {
                    reduce {
                        state.copy(order = it)
                    }
                }
            }

            intent {
                miscRepository.getViewType().collect {
                    reduce {
                        state.copy(viewType = it)
                    }
                }
            }
        })

    val listPagingData = savedStateHandle.getStateFlow(
        key = KEY_PROTECTED_INFO,
        initialValue = COLLECTION_PROTECTED
    ).combine(userDataRepository.getAccessibleResourceLocations()) { info, ids ->
        val pinnedItem = userDataRepository.getResourceLocation().first()
        ids.moveItem(0, pinnedItem) to info
    }.combine(repository.listOrder) { pair, order -> Triple(pair.first, pair.second, order) }
        .flatMapLatest { repository.createPagerAlternate(it.first, it.third) }
        .cachedIn(viewModelScope)

    fun onAction(action: ListEvent) {
        when (action) {
            // The count goes out as a one-off side effect rather than into state.
            ListEvent.GetAllListData -> intent {
                val items = repository.countProtectedItems()
                postSideEffect(DriveAction.GetAllListDataResult(items))
            }

            is ListEvent.OrderChanged -> intent {
                // There is no reduce here, because the listOrder collector from onCreate updates
                // state and the paging flow.
                repository.updateListOrder(action.order)
            }

            is ListEvent.ViewTypeChange -> intent {
                miscRepository.setViewType(action.viewType)
            }
        }
    }

    fun postSideEffect(sideEffect: DriveAction) {
        intent {
            // Inside intent, this call resolves to the Orbit syntax's postSideEffect, not to this
            // method.
            postSideEffect(sideEffect)
        }
    }

    companion object {
        const val COLLECTION_PROTECTED = "protected"
        const val KEY_PROTECTED_INFO  = "protectedInfo"
    }
}
