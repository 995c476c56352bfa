/*
 * Holds the history tab's MVI state in an Orbit container and exposes a paged stream of resource
 * activities for the file and space read from saved state. Checking filter options updates the
 * checkbox flags and pushes a new type map into selectedFilterState. flatMapLatest then drops the
 * old Pager and builds a fresh HistoryPagingSource. cachedIn shares the current paging data for
 * the life of viewModelScope.
 */
package app.ui.history

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.rennedex.works.drive.common.api.model.ResourceActivity
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.FileType
import com.rennedex.works.drive.ui.detail.history.HistoryPagingSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.blockingIntent
import org.orbitmvi.orbit.viewmodel.container

class HistoryViewModel(
    savedStateHandle: SavedStateHandle,
    private val historyRemoteRepository: HistoryRemoteRepository,
) : ViewModel(), ContainerHost<HistoryViewState, Any> {
    override val container: Container<HistoryViewState, Any> = container(HistoryViewState())

    /**
     * A missing resource location falls back to 0, and a missing file id becomes an empty string
     * when the paging source is built.
     */
    val fileId: String? = savedStateHandle.get<String>("extra_file_id")
    val resLocation = savedStateHandle.get<Int>("extra_resLocation") ?: 0
    val driveType = savedStateHandle.get<DriveType>("extra_drive_type")

    /**
     * Starts empty, so the first Pager is built with an empty type map before any option is
     * checked.
     */
    private val selectedFilterState: MutableStateFlow<HashMap<String, Boolean>> =
        MutableStateFlow(hashMapOf())
    val historyPagerItems: Flow<PagingData<ResourceActivity>> =
        selectedFilterState.flatMapLatest { filter ->
            Pager(PagingConfig(pageSize = 20)) {
                HistoryPagingSource(historyRemoteRepository, filter).apply {
                    setFileId(fileId ?: "")
                    setSpaceId(resLocation)
                }
            }.flow
        }.cachedIn(viewModelScope)

    fun setFileType(fileType: FileType?) {
        intent {
            reduce { state.copy(fileType = fileType) }
        }
    }

    fun setHeaderTitle(headerTitle: String) {
        intent {
            reduce { state.copy(headerTitle = headerTitle) }
        }
    }

    fun showFilterBottomSheet(isShow: Boolean) {
        intent {
            reduce { state.copy(showFilterBottomSheet = isShow) }
        }
    }

    fun addOpenedItem(index: ResourceActivity) {
        intent {
            // A fresh set is copied from the old one, leaving the previous state's set untouched;
            // adding an item already present changes nothing.
            reduce { state.copy(openedItems = hashSetOf<ResourceActivity>().apply {
                addAll(state.openedItems)
                add(index)
            }) }
        }
    }

    fun removeOpenedItem(index: ResourceActivity) {
        intent {
            reduce { state.copy(openedItems = hashSetOf<ResourceActivity>().apply {
                addAll(state.openedItems)
                remove(index)
            }) }
        }
    }

    fun checkFilterOption(checked: HistoryViewState) {
        intent {
            reduce {
                state.copy(
                    addOptionChecked = checked.addOptionChecked,
                    removedOptionChecked = checked.removedOptionChecked,
                    movedOptionChecked = checked.movedOptionChecked,
                    changedOptionChecked = checked.changedOptionChecked
                )
            }
        }

        // Pairs each checkbox with an activity type key: removed maps to DELETE, moved to MOVE,
        // changed to CHANGE.
        val map = hashMapOf<String, Boolean>().apply {
            put("ADD", checked.addOptionChecked)
            put("DELETE", checked.removedOptionChecked)
            put("MOVE", checked.movedOptionChecked)
            put("CHANGE", checked.changedOptionChecked)
        }
        // StateFlow ignores a map equal to its current value, so re-checking the same options
        // builds no new Pager.
        selectedFilterState.value = map
    }

    fun isFolder(): Boolean {
        var isFolder = false
        // Reads the current state synchronously
        blockingIntent {
            isFolder = state.fileType == FileType.FOLDER
        }
        return isFolder
    }

    /**
     * isFolder blocks until its intent has read the state; a null file type yields the file label.
     */
    fun getTypeLabel(): String = if (isFolder()) "folder" else "file"

}
