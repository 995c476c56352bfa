/*
 * Tracks which folder the drive screen shows as a (resourceLocation, fileId) pair kept in
 * SavedStateHandle under one key, and turns it into MyScreenState. Long-running intents in the
 * container watch that pair: one fills in a missing location from user data, and the others load
 * the folder, then observe its name, parent, child count and loaded flag. Two more intents copy
 * the list order and view type into state. onAction writes new folders back to the saved pair,
 * forwards order and view-type changes to the repositories, and logs tracking events.
 */
package myscreen

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.base.FileRepository
import app.drive.list.toSortKey
import app.drive.list.toViewModeKey
import app.drive.list.toViewTypeKey
import app.inject.LogHolder
import app.transfer.TransferManager
import app.userdata.DefaultUserDataRepository
import app.userdata.MiscRepository
import com.rennedex.works.drive.support.ui.bottomsheet.BottomSheetMenuType
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach

class MyScreenViewModel(
    private val repository: FileRepository,
    private val miscRepository: MiscRepository,
    private val userDataRepository: DefaultUserDataRepository,
    private val savedStateHandle: SavedStateHandle,
    private val transferManager: TransferManager,
) : ViewModel(), ContainerHost<MyScreenState, MyScreenError> {

    /**
     * Read once at construction from the repository's list type, so later changes to that list
     * type are not reflected here.
     */
    val orderTypeList: List<BottomSheetMenuType> = repository.listType.orderTypeList

    /**
     * Both this flow and currentFileId read the same saved pair, so a single write to
     * KEY_FILE_INFO updates both.
     */
    val currentResourceLocation = savedStateHandle.getStateFlow(KEY_FILE_INFO, DEFAULT_FILE_INFO)
        .map { it.first }

    val currentFileId = savedStateHandle.getStateFlow(KEY_FILE_INFO, DEFAULT_FILE_INFO)
        .map { it.second }

    /**
     * Each intent below collects a flow, so the five intents run side by side rather than one
     * after another; the first three all react to the same saved pair.
     */
    override val container: Container<MyScreenState, MyScreenError> = container(MyScreenState()) {

        /**
         * resourceLocation 이 없거나 -1 일시
         * resourceLocation 가져옴
         */
        intent {
            // With the default pair (null, "root") this passes the filter, reads the stored
            // resource location once, and writes (location, "root") back, which then wakes the two
            // intents below.
            savedStateHandle.getStateFlow(KEY_FILE_INFO, DEFAULT_FILE_INFO)
                .filter { it.first == null || it.first == -1 }
                .mapLatest { info ->
                    val resourceLocation = userDataRepository.getResourceLocation().first()
                    // Only the location is replaced; the fileId the caller asked for is kept.
                    Pair(resourceLocation, info.second)
                }
                .collect { info ->
                    savedStateHandle[KEY_FILE_INFO] = info
                }
        }

        /**
         * resourceLocation, fileId 가 변경될 시
         * 데이터베이스에 파일 있거나 가져온 다음에
         * 파일 업데이트
         */
        intent {
            // Runs only once a usable location is known, the opposite filter of the intent above.
            savedStateHandle.getStateFlow(KEY_FILE_INFO, DEFAULT_FILE_INFO)
                .filter { it.first != null && it.first != -1 }
                .onEach {
                    // Called before flatMapLatest switches to the database, so the file can be
                    // fetched or requested for this pair before it is observed.
                    repository.getFileOrRequest(it.second, it.first)
                }
                .flatMapLatest {
                    // flatMapLatest drops the observation of the previous folder as soon as the
                    // pair changes.
                    repository.observeFileFromDatabase(it.second)
                }
                .collect { file ->
                    if (file != null) reduce {
                        // A null emission leaves the previous folder name and parent in state.
                        state.copy(folderName = file.fileName, parentFileId = file.parentFileId)
                    }
                }
        }

        /**
         * fileId 가 변경될 시
         * 하위 파일 개수와 hasLoaded 로 상태 업데이트
         */
        intent {
            // combine emits only after both flows have produced a value, then again on each change
            // of either.
            savedStateHandle.getStateFlow(KEY_FILE_INFO, DEFAULT_FILE_INFO)
                .filter { it.first != null && it.first != -1 }
                .flatMapLatest { info ->
                    combine(
                        repository.observeChildFiles(info.second),
                        repository.observeSolrezaDrive(info.second)
                    ) { order, hasLoaded ->
                        Pair(order, hasLoaded)
                    }
                }
                .collect { pair ->
                    reduce { state.copy(isEmpty = pair.first <= 0, hasLoaded = pair.second) }
                }
        }

        intent {
            repository.listOrder
                .collect { order ->
                    reduce { state.copy(order = order) }
                }
        }

        intent {
            miscRepository.getViewType()
                .collect { viewType ->
                    reduce { state.copy(viewType = viewType) }
                }
        }
    }

    /**
     * Branches without intent log directly on the caller's thread because they do not read state.
     */
    fun onAction(action: MyScreenEvent) {
        when (action) {
            is MyScreenEvent.OnFolderChanged -> {
                // Writing here re-triggers every intent bound to the pair; a null or -1 location
                // is first resolved by the first intent.
                savedStateHandle[KEY_FILE_INFO] = Pair(action.resourceLocation, action.fileId)
            }

            is MyScreenEvent.OrderChanged -> intent {
                // Falls back to the root default when nothing has been saved yet.
                val info = savedStateHandle.get<Pair<Int?, String>>(KEY_FILE_INFO) ?: DEFAULT_FILE_INFO
                repository.updateListOrder(action.order, info.first, info.second)

                // When toSortKey returns null the order is still updated but nothing is logged.
                action.order.orderBy.toSortKey()?.let {
                    LogHolder.track(spec = "Tab_mydrive", viewMode = "normal", event = it)
                }
            }

            is MyScreenEvent.ViewTypeChange -> intent {
                // state.viewType still holds the old type here, so the event records the switch
                // from the old mode to the new type.
                LogHolder.track(
                    spec = "Tab_mydrive",
                    viewMode = state.viewType.toViewModeKey(),
                    event = action.viewType.toViewTypeKey(),
                )
                miscRepository.setViewType(action.viewType)
            }

            is MyScreenEvent.OnToolbarMenuClicked -> intent {
                when (action.type) {
                    ToolbarMenuType.CHECK -> LogHolder.track(spec = "Tab_mydrive", viewMode = "button", event = "edit")
                    ToolbarMenuType.SEARCH -> LogHolder.track(spec = "Tab_mydrive", viewMode = "normal", event = "search")
                    ToolbarMenuType.MORE -> LogHolder.track(spec = "Tab_mydrive", viewMode = state.viewType.toViewModeKey(), event = "nav")
                    else -> Unit
                }
            }
            is MyScreenEvent.StartSearch -> intent {
                // The search request reaches the screen as a side effect rather than a state
                // change.
                postSideEffect(MyScreenError.StartSearchState)
            }

            MyScreenEvent.OnPathOpened -> intent {
                LogHolder.track(spec = "Tab_mydrive", viewMode = state.viewType.toViewModeKey(), event = "path")
            }

            MyScreenEvent.OnPathSelected -> {
                LogHolder.track(spec = "Tab_mydrive", viewMode = "normal", event = "path_select")
            }

            MyScreenEvent.OnOrderOpened -> intent {
                LogHolder.track(spec = "Tab_mydrive", viewMode = state.viewType.toViewModeKey(), event = "sort")
            }

            MyScreenEvent.OnFabClicked -> {
                LogHolder.track(spec = "Tab_mydrive", viewMode = "button", event = "upload")
            }

            MyScreenEvent.OnSelectionModeCloseClick -> intent {
                LogHolder.track(spec = "Tab_mydrive", viewMode = state.viewType.toViewModeKey(isSelectionMode = true), event = "close")
            }

            MyScreenEvent.OnSelectAllClick -> intent {
                LogHolder.track(spec = "Tab_mydrive", viewMode = state.viewType.toViewModeKey(isSelectionMode = true), event = "select_all")
            }

            MyScreenEvent.OnSelectNoneClick -> intent {
                LogHolder.track(spec = "Tab_mydrive", viewMode = state.viewType.toViewModeKey(isSelectionMode = true), event = "select_none")
            }
        }
    }

    fun onScreenLeave() {
        LogHolder.trackLeave(spec = "Tab_mydrive")
    }

    companion object {
        const val KEY_FILE_INFO = "fileInfo"

        /**
         * A null location with "root" stands for the root folder whose location is not yet known.
         */
        val DEFAULT_FILE_INFO = Pair(
            first = null as Int?,
            second = "root",
        )
    }
}
