/*
 * Tracks which list items are selected, and derives the selection-bar state and bottom-menu
 * actions from that selection. Selected items live in a map keyed by id and held in
 * SavedStateHandle. snapshotFlow turns that map into flows of ids, items and count. The first
 * container intent combines the count with a total, which comes from the view when it reports one
 * and otherwise from the repository for the stored folder id. The second intent rebuilds the menu
 * whenever the mode or the selection changes, posts it and caches its keys. onAction turns view
 * events into selection changes.
 */
package app.drive.filelist

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaveableApi
import androidx.lifecycle.viewmodel.compose.saveable
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.support.ui.editmenu.BottomMenuType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.shareIn
import app.drive.list.ListData
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import app.base.FileRepository
import app.drive.domain.GetMenuWithSelectedItemsUseCase

class SelectionViewModel(
    private val fileRepository: FileRepository,
    getMenuWithSelectedItemsUseCase: GetMenuWithSelectedItemsUseCase,
    private val savedStateHandle: SavedStateHandle
) : ViewModel(), ContainerHost<SelectionState, BottomBarEvent> {

    private var allSelected: Boolean = false
    private var selectionEnabled: Boolean = false
    private val FILE_ID = "fileId"
    /**
     * With no stored folder id this emits -1, so the repository total is unknown. flatMapLatest
     * drops the previous folder's count flow when the id changes.
     */
    private var totalCountFromDb = savedStateHandle.getStateFlow<String?>(FILE_ID, null)
        .flatMapLatest { fileId ->
            fileId?.let {
                fileRepository.getSelectionCountFlow(
                    it,
                    PermissionType.NONE
                )
            } ?: flowOf(-1)
        }

    /**
     * -1 means the view has reported no count. Any value of 0 or more overrides the repository
     * count in totalCount.
     */
    private var totalCountFromView = MutableStateFlow(-1)

    // A non-negative count reported by the view takes precedence over the stored one.
    private var totalCount = combine(
        totalCountFromDb,
        totalCountFromView
    ) { dbCount, viewCount ->
        when {
            viewCount >= 0 -> viewCount
            else -> dbCount
        }
    }

    @OptIn(SavedStateHandleSaveableApi::class)
    private var selectedMap by savedStateHandle.saveable {
        mutableStateOf(mapOf<String, ListData>())
    }

    val selectedIdsFlow: Flow<Set<String>> = snapshotFlow { selectedMap }.map { it.keys }
    val selectedItemsFlow: Flow<Collection<ListData>> = snapshotFlow { selectedMap }.map { it.values }
    private val selectedMapFlow = snapshotFlow { selectedMap }
    private val selectedCount: Flow<Int> = selectedMapFlow.map { it.size }


    /**
     * Holds the keys of the last posted menu. It is empty until the menu intent first collects,
     * and it is emptied whenever selection mode is off.
     */
    private var bottomMenuCache: Set<BottomMenuType> = emptySet()

    override val container: Container<SelectionState, BottomBarEvent> =
        container(SelectionState()) {
            intent {
                // An unknown total is -1, so isAllSelected is true even with nothing selected. For
                // example, total 5 with 5 selected gives true, and total 5 with 3 selected gives
                // false.
                combine(totalCount, selectedCount, ::Pair).collect { (totalCount, selectedCount) ->
                    reduce {
                        state.copy(
                            isAllSelected = totalCount <= selectedCount,
                            selectedCount = selectedCount,
                        )
                    }
                }
            }

            intent {
                // mapLatest cancels an in-flight use-case call when the mode or selection changes
                // again, so only the newest menu is posted.
                combine(stateFlow, selectedMapFlow) { selectionState, map ->
                    selectionState.isSelectionMode to map.values
                }
                    .mapLatest { (isSelectionMode, items) ->
                        if (!isSelectionMode) {
                            emptyMap<BottomMenuType, Boolean>()
                        } else {
                            // allSelected and selectionEnabled are plain fields, so changing them
                            // does not rerun this step. They are read on the next mode or
                            // selection emission.
                            getMenuWithSelectedItemsUseCase(items, allSelected, selectionEnabled)
                        }
                    }
                    .collect { menuMap ->
                        bottomMenuCache = menuMap.keys
                        postSideEffect(BottomBarEvent.BottomBarActions(menuMap, selectedMap.isNotEmpty()))
                    }
            }
        }

    private val stateFlow: StateFlow<SelectionState> = container.stateFlow

    /**
     * Collects the container's side effects in viewModelScope from the start. With no replay,
     * effects emitted while nobody collects sharedSideEffect are lost.
     */
    val sharedSideEffect: SharedFlow<BottomBarEvent> =
        container.sideEffectFlow.shareIn(viewModelScope, SharingStarted.Eagerly)

    fun containsBottomMenu(menu: BottomMenuType) = bottomMenuCache.contains(menu)


    fun onAction(action: SelectionEvent) {
        when (action) {
            is SelectionEvent.SelectionModeChange -> intent {
                // The flags are set before reduce, so the menu rebuilt for the new mode reads the
                // new values.
                allSelected = action.isSolrezaRoot
                selectionEnabled = action.isCollectionList
                reduce {
                    state.copy(
                        isSelectionMode = action.toSelectionMode,
                    )
                }
                // Entering or leaving selection mode always starts from an empty selection.
                selectedMap = mapOf()
            }

            is SelectionEvent.SelectChange -> intent {
                val item = action.listData

                // Items without permission or with malware leave the selection unchanged and only
                // post a side effect.
                if (item.permissionType == PermissionType.NONE) {
                    postSideEffect(BottomBarEvent.NoPermission)
                    return@intent
                }

                if (item.hasMalware()) {
                    postSideEffect(BottomBarEvent.VirusNotAllowed)
                    return@intent
                }

                // Keyed by id, so reselecting an item replaces it, and unselecting an absent id
                // changes nothing.
                selectedMap = when (action.toSelect) {
                    true -> selectedMap + (item.id to item)
                    false -> selectedMap.minus(item.id)
                }
            }

            is SelectionEvent.SelectAll -> intent {
                // Replaces the whole selection. If ids repeat, the last item with that id is kept.
                selectedMap = action.list.associateBy { it.id }
            }

            // Only posts an event. The selection changes when a SelectAll carrying the list
            // arrives.
            SelectionEvent.OnSelectAll -> intent {
                postSideEffect(BottomBarEvent.SelectAll)
            }

            // Runs outside any intent, so the map clears at once on the caller's thread.
            SelectionEvent.OnUnselectAll -> {
                selectedMap = mapOf()
            }


            is SelectionEvent.OnItemCountChanged -> {
                totalCountFromView.value = action.count
                // Clearing the folder id turns the repository total to -1, so only the view's
                // count applies. For example, a reported 12 gives a total of 12.
                savedStateHandle[FILE_ID] = null
            }

            is SelectionEvent.OnFolderChanged -> {
                // Resetting the view count to -1 lets the repository count for the new folder id
                // apply.
                totalCountFromView.value = -1
                savedStateHandle[FILE_ID] = action.fileId
            }
        }
    }
}
