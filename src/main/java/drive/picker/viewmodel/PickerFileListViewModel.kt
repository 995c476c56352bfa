/*
 * Keeps the picker screen state in an Orbit container whose sort order follows the repository's
 * list order, and exposes a paged file list built from the saved-state keys "fileId" and
 * "resourceLocation" plus that same order. The list waits until a resource location is set, then
 * rebuilds its pager whenever any of the three inputs changes.
 */
package drive.picker.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.drive.list.ListData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import app.inject.LogHolder
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import app.base.FileRepository

class PickerFileListViewModel(
    private val repository: FileRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel(), ContainerHost<DriveDialogScreen, Unit> {

    override val container =
        container<DriveDialogScreen, Unit>(DriveDialogScreen()) {
            // Starts when the container is created and keeps collecting, so every order the
            // repository emits is reduced into the screen state.
            intent {
                repository.listOrder.collect {
                    reduce { state.withSortOrder(it) }
                }
            }
        }


    /**
     * flatMapLatest cancels the previous pager on each change; for example, fileId moving from
     * "root" to another id with location 2 builds a new pager for that id. cachedIn keeps loaded
     * pages for the view model's lifetime.
     */
    val filePagingData: Flow<PagingData<ListData>> =
        combine(
            savedStateHandle.getStateFlow("fileId", "root"),
            savedStateHandle.getStateFlow("resourceLocation", -1),
            repository.listOrder,
            ::Triple
        )
            // -1 is the default used while no resource location has been set
            .filter { (_, resourceLocation, _) -> resourceLocation != -1 }
            .flatMapLatest { (fileId, resourceLocation, sortOrder) ->
                repository.createSyvaToPager(resourceLocation, fileId, sortOrder)
            }
            .cachedIn(viewModelScope)


    /**
     * Only the action text varies; category and mode are fixed.
     */
    fun trackAction(action: String) {
        LogHolder.track("Feature_location", "normal", action)
    }
}
