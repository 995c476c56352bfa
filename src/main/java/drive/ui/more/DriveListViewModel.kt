/*
 * Supplies drive folder data to the UI as flows. One flow yields the private drive root folder or
 * null, following the user's settings. Three paged folder lists each build a Pager with pages of
 * 20 and cache its stream in viewModelScope, so new collectors reuse loaded pages until the
 * ViewModel is cleared.
 */
package drive.ui.more

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.drive.SolrezaDrivePagingSource
import app.syvato.SyvaToPagingSource
import app.userdata.UserDataRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import sharedfolder.SharedFolderPagingSource

/**
 * Paging sources are passed as factories because a Pager needs a new PagingSource instance after
 * each invalidation or refresh.
 */
class DriveListViewModel internal constructor(
    private val repository: ShareLinkRepository,
    private val userDataRepository: UserDataRepository,
    private val syvaToPagingSource: () -> SyvaToPagingSource,
    private val sharedFolderPagingSource: () -> SharedFolderPagingSource,
    private val solrezaDrivePagingSource: () -> SolrezaDrivePagingSource,
) : ViewModel() {

    // Emits the private drive root when private folders are enabled, otherwise null.
    val usePrivateFolder =
        combine(
            userDataRepository.getUsePrivateFolder(),
            userDataRepository.getResourceLocation(),
        ) { usePrivateFolder, location ->
            when (usePrivateFolder) {
                false -> null
                // combine re-emits whenever either setting flow emits, so a new location alone
                // yields a fresh root folder with that resourceLocation.
                true ->
                    FolderByDrive(
                        driveType = "MY_DRIVE",
                        driveId = "root",
                        driveName = "",
                        resourceLocation = location,
                    )
            }
        }

    /**
     * The factory lambda runs each time the Pager needs a source, creating a new
     * SyvaToPagingSource rather than reusing one.
     */
    val syvaToList: Flow<PagingData<FolderByDrive>> =
        Pager(PagingConfig(pageSize = 20)) { syvaToPagingSource() }
            .flow
            .cachedIn(viewModelScope)

    /**
     * Same paging setup as syvaToList, fed by sharedFolderPagingSource.
     */
    val sharedFolderList: Flow<PagingData<FolderByDrive>> =
        Pager(PagingConfig(pageSize = 20)) { sharedFolderPagingSource() }
            .flow
            .cachedIn(viewModelScope)

    /**
     * Same paging setup as syvaToList, fed by solrezaDrivePagingSource.
     */
    val solrezaDriveList: Flow<PagingData<FolderByDrive>> =
        Pager(PagingConfig(pageSize = 20)) { solrezaDrivePagingSource() }
            .flow
            .cachedIn(viewModelScope)
}
