/*
 * Backs the offline-access file list screen with an Orbit MVI container. Two startup intents copy
 * the repository's sort order and the stored view type into OfflineAccessState. onAction turns UI
 * events into repository writes or one-shot ListEffect side effects. A paged list flow is rebuilt
 * from saved-state and sort-order changes. As a lifecycle observer, the class refreshes the empty
 * flag on every resume.
 */
package ui.offline.viewmodel

import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.drive.list.ListData
import app.drive.list.SortOrder
import app.drive.offline.OfflineFileRepository
import app.offlineaccess.OfflineAccessHelper
import app.userdata.MiscRepository
import app.userdata.UserDataRepository
import com.rennedex.works.drive.data.model.list.ViewType
import com.rennedex.works.drive.support.ui.bottomsheet.BottomSheetMenuType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.IntentContext
import org.orbitmvi.orbit.viewmodel.container

class OfflineAccessViewModel(
    private val offlineFileRepository: OfflineFileRepository,
    private val miscRepository: MiscRepository,
    private val userDataRepository: UserDataRepository,
    private val offlineAccessHelper: OfflineAccessHelper,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel(), ContainerHost<OfflineAccessState, ListEffect>, LifecycleEventObserver {
    /**
     * Read once at construction, so getOrderTypeList always returns this same list.
     */
    private val orderTypeList = offlineFileRepository.listType.orderTypeList

    override val container = container<OfflineAccessState, ListEffect>(
        initialState = OfflineAccessState()
    ) {
        // Each intent collects for the container's lifetime, so every new sort order or view type
        // replaces that one field in state.
        intent {
            offlineFileRepository.listOrder.collect {
                reduce {
                    withFileList(it, this)
                }
            }
        }

        intent {
            miscRepository.getViewType().collect {
                reduce {
                    withViewType(it, this)
                }
            }
        }
    }

    /**
     * Any emission of parent id, sort order or saved resource location makes flatMapLatest cancel
     * the old pager and build a new one. Only the order is taken from the pair, and the resource
     * location is re-read from saved state at that moment. cachedIn keeps loaded pages in
     * viewModelScope across collector restarts.
     */
    private val page: Flow<PagingData<ListData>> = savedStateHandle
        .getStateFlow(KEY_PARENT_ID, DEFAULT_OFFLINE_ID)
        .combine(offlineFileRepository.listOrder) { a, b ->
            val foldId = a
            val order = b
            Pair(foldId, order)
        }
        .combine(savedStateHandle.getStateFlow<Int?>(KEY_RESOURCE_LOCATION, null)) { pair, _ -> pair }
        .flatMapLatest { (_, order) ->
            offlineFileRepository.createOfflineFileListPager(
                resourceLocation = readResourceLocation(),
                order = order
            )
        }
        .cachedIn(viewModelScope)

    init {
        viewModelScope.launch {
            // first() takes just the current value. Storing it makes the resource-location flow
            // emit, so the pager built earlier with readResourceLocation's fallback is replaced.
            val resourceLocation = userDataRepository.getResourceLocation().first()
            savedStateHandle[KEY_RESOURCE_LOCATION] = resourceLocation
        }
    }

    // Falls back to the default resource location when none is stored yet
    private fun readResourceLocation(): Int {
        return savedStateHandle[KEY_RESOURCE_LOCATION] ?: 14101
    }

    fun getOrderTypeList(): List<BottomSheetMenuType> = orderTypeList

    fun getPage(): Flow<PagingData<ListData>> = page

    /**
     * Events other than these five are ignored.
     */
    fun onAction(action: ListEvent) {
        when (action) {
            is ListEvent.Finish -> intent {
                postSideEffect(ListEffect.Finish)
            }

            is ListEvent.StartSetting -> intent {
                postSideEffect(ListEffect.StartSetting)
            }

            is ListEvent.OrderChanged -> intent {
                // Nothing is reduced here. The new order comes back through the listOrder
                // collector, which updates state and also restarts the pager.
                offlineFileRepository.updateListOrder(action.order)
            }

            is ListEvent.ViewTypeChange -> intent {
                // As with the order, state changes only when getViewType emits the stored value.
                miscRepository.setViewType(action.viewType)
            }

            is ListEvent.StartViewer -> intent {
                postSideEffect(ListEffect.StartViewer(action.fileId))
            }

            else -> {}
        }
    }

    /**
     * Called only inside reduce, where the context's state is the latest one to copy from.
     */
    private fun withFileList(
        sortOrder: SortOrder,
        context: IntentContext<OfflineAccessState>
    ): OfflineAccessState = context.state.copy(
        order = sortOrder
    )

    private fun withViewType(
        viewType: ViewType,
        context: IntentContext<OfflineAccessState>
    ): OfflineAccessState = context.state.copy(
        viewType = viewType
    )

    private fun withEmptyFlag(
        isEmpty: Boolean,
        context: IntentContext<OfflineAccessState>
    ): OfflineAccessState = context.state.copy(
        isEmpty = isEmpty
    )

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                intent {
                    // A count of zero sets isEmpty true. The helper is notified after the state
                    // update.
                    val fileCount = offlineFileRepository.getOfflineFileCount()
                    reduce {
                        withEmptyFlag(fileCount == 0, this)
                    }
                    offlineAccessHelper.onLifecycleEvent("Lifecycle.Event.ON_RESUME")
                }
            }
            else -> { }
        }
    }

    /**
     * The private keys name SavedStateHandle entries. DEFAULT_OFFLINE_ID is the parent id used
     * when none is saved.
     */
    companion object {
        const val OFFLINE_ACCESS_FOLDER = "offline_access"
        private const val KEY_PARENT_ID = "parentId"
        private const val KEY_RESOURCE_LOCATION = "resourceLocation"
        private const val DEFAULT_OFFLINE_ID = "offline"
    }
}
