/*
 * Drives the trash screen's folder view. It loads the visible drives, picks one as the selected
 * folder, and exposes a paged list of that folder's trashed files in the current sort order.
 * Selection and sort live in two state flows that are combined into a Pager, so a change to either
 * starts a new paging source, and nothing is emitted until a folder has been chosen. Drive lists,
 * checked items, view type and the empty flag live in the Orbit container state and change only
 * through reduce inside intents. refreshFolders fills the drive lists and may call selectFolder,
 * which looks up the role for a drive before publishing it.
 */
package ui.trash.folders

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingConfig
import androidx.paging.Pager
import androidx.paging.cachedIn
import com.rennedex.works.drive.common.api.model.TrashFile
import com.rennedex.works.drive.common.api.model.response.toDriveModel
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.Type
import com.rennedex.works.drive.data.model.list.AscDesc
import com.rennedex.works.drive.data.model.list.ViewType
import com.rennedex.works.drive.ui.trash.TrashOrderByType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import app.drive.net.Result.Failure
import app.drive.net.Result.Success
import app.trash.TrashOrderBy
import app.userdata.UserDataRepository
import app.userdata.MiscRepository
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.blockingIntent
import org.orbitmvi.orbit.viewmodel.container

class TrashFoldersViewModel(
    private val trashFoldersRepository: ui.trash.folders.TrashFoldersRepository,
    private val userDataRepository: UserDataRepository,
    private val miscRepository: MiscRepository
) : ViewModel(), ContainerHost<TrashFoldersViewState, TrashFoldersEvent> {
    /**
     * A plain flag set by setShouldRefresh and read by getShouldRefresh; nothing else in this
     * class acts on it.
     */
    private var shouldRefresh = false
    override val container: Container<TrashFoldersViewState, TrashFoldersEvent> =
        container(TrashFoldersViewState())

    /**
     * Set once by the init intent from the user data repository; isSelectedFolderDeleted compares
     * deleter ids against it.
     */
    private var myId: String = ""

    /**
     * Null means no folder has been chosen yet, and the filter below holds paging back until then.
     */
    private val selectedFolderState = MutableStateFlow<TrashSelectedFolder?>(null)
    /**
     * Starts at delete time, descending. setSort and selectFolder copy state.sort into it.
     */
    private val sortState = MutableStateFlow(TrashOrderBy(TrashOrderByType.DELETE_TIME, AscDesc.DESC))
    /**
     * combine emits whenever either flow changes. For example, a new sort while folder A is
     * selected builds a new Pager for A with that sort, and flatMapLatest cancels the previous
     * Pager's flow. cachedIn keeps the loaded pages in viewModelScope so that collectors share
     * them.
     */
    private val folderPagingItems = combine(
        selectedFolderState,
        sortState
    ) { selectedFolder, sort -> selectedFolder to sort }
        .filter { it.first != null }
        .flatMapLatest { (selectedFolder, sort) ->
            Pager(
                PagingConfig(20)
            ) {
                // The !! holds because the filter dropped pairs with a null folder. Pages hold 20
                // items.
                TrashSelectedFoldersPagingSource(
                    trashFoldersRepository = trashFoldersRepository,
                    type = selectedFolder!!.driveType,
                    id = selectedFolder.requestId,
                    resLocation = selectedFolder.resLocation,
                    trashOrderBy = sort
                )
            }.flow
        }
        .cachedIn(viewModelScope)

    init {
        intent {
            // The id is read once, before view type collection starts, so it is set before the
            // first viewType reduce runs.
            myId = userDataRepository.getId().first()
            miscRepository.getViewType().collect {
                reduce {
                    state.copy(viewType = it)
                }
            }
        }
    }

    /**
     * With refreshCurrentFolder false, the current selection is kept even if its drive is no
     * longer returned.
     */
    fun refreshFolders(refreshCurrentFolder: Boolean = true) {
        intent {
            when (val response = trashFoldersRepository.fetchDrives(
                listOf(DriveType.MY_DRIVE, DriveType.SHARE_DRIVE, DriveType.SOLREZA_DRIVE)
            )) {
                is Success -> {
                    val drives = response.result.drives

                    // Takes the first MY_DRIVE entry and, unlike the share and solreza lists, does
                    // not check the hidden flag.
                    val myFolder = drives.find { it.driveType == DriveType.MY_DRIVE.name }
                    val shareFolders = drives
                        .filter { it.hidden != true && it.driveType == DriveType.SHARE_DRIVE.name }
                    val solrezaFolders = drives
                        .filter { it.hidden != true && it.driveType == DriveType.SOLREZA_DRIVE.name }

                    reduce {
                        state.copy(
                            shareItems = shareFolders,
                            solrezaItems = solrezaFolders,
                            myDriveItem = myFolder
                        )
                    }

                    // Matches against all returned drives, hidden ones included. If the selected
                    // drive is missing, selection falls back to my drive, then the first share
                    // drive, then the first solreza drive.
                    val containsSelectedFolder = drives.any { it.driveId == selectedFolderState.value?.requestId }
                    if (refreshCurrentFolder && !containsSelectedFolder) {
                        when {
                            myFolder != null -> selectFolder(myFolder.toDriveModel())
                            // state.shareItems already holds shareFolders because of the reduce
                            // above.
                            shareFolders.isNotEmpty() -> selectFolder(state.shareItems[0].toDriveModel())
                            solrezaFolders.isNotEmpty() -> selectFolder(state.solrezaItems[0].toDriveModel())
                        }
                    }

                    // Read after the reduce, so it is true only when all three lists from this
                    // response are empty.
                    val noFolders = (state.myDriveItem == null) &&
                        state.shareItems.isEmpty() &&
                        state.solrezaItems.isEmpty()
                    reduce {
                        state.copy(
                            noFolders = noFolders
                        )
                    }
                }

                is Failure -> {
                    // On failure the lists from the last successful load are kept, and the flag is
                    // derived from them.
                    val noFolders = (state.myDriveItem == null) &&
                        state.shareItems.isEmpty() &&
                        state.solrezaItems.isEmpty()
                    reduce {
                        state.copy(
                            noFolders = noFolders
                        )
                    }
                }
            }
        }
    }

    /**
     * Mutates the passed folder in place. On Failure the folder is still published, with whatever
     * role and type it already had.
     */
    fun selectFolder(selectedFolder: TrashSelectedFolder) {
        intent {
            when (selectedFolder.driveType) {
                DriveType.SOLREZA_DRIVE -> {
                    when (val response = trashFoldersRepository.getSolrezaDrive(
                        selectedFolder.requestId,
                        selectedFolder.resLocation
                    )) {
                        is Success -> {
                            selectedFolder.apply {
                                myRole = response.result.myRole
                                // Type.valueOf throws IllegalArgumentException if the returned
                                // type string matches no constant.
                                type = Type.valueOf(response.result.type)
                            }
                        }
                        is Failure -> Unit
                    }
                }
                DriveType.SHARE_DRIVE -> {
                    when (val response = trashFoldersRepository.getSyvaTo(
                        selectedFolder.resLocation,
                        selectedFolder.requestId
                    )) {
                        is Success -> {
                            selectedFolder.myRole = response.result?.myRole
                        }
                        is Failure -> Unit
                    }
                }
                else -> Unit
            }

            // Published after the lookup, so readers such as isSelectedFolderDeleted see the
            // fields set above. MutableStateFlow skips a value equal to the current one, so
            // reselecting an equal folder with the same sort does not rebuild the Pager.
            selectedFolderState.value = selectedFolder
            sortState.value = state.sort
        }
    }

    /**
     * Replaces the checked set. Items that isSelectedFolderDeleted flags are left out, so in a
     * folder without full access only the user's own deletions get checked.
     */
    fun setAllChecked(trashFiles: List<TrashFile>) {
        intent {
            reduce {
                state.copy(
                    checkedItems = trashFiles
                        .filter { !isSelectedFolderDeleted(it.deleteUserId) }
                        .toHashSet()
                )
            }
        }
    }

    fun setAllUnChecked() {
        intent {
            reduce {
                state.copy(
                    checkedItems = HashSet()
                )
            }
        }
    }

    fun setCheckedItem(item: TrashFile, checked: Boolean) {
        intent {
            reduce {
                // The set is copied so the previous state's set is not mutated. Membership relies
                // on TrashFile's equals and hashCode.
                val checkedItems = HashSet(state.checkedItems)
                if (checked) checkedItems.add(item) else checkedItems.remove(item)
                state.copy(checkedItems = checkedItems)
            }
        }
    }
    /**
     * The list reports whether it came back empty; the page over it (which covers the drive picker)
     * says so only while there is no drive to pick either, as refreshFolders counts them.
     */
    fun setNoFolders(noFolders: Boolean) {
        intent {
            reduce {
                state.copy(
                    noFolders = noFolders && state.myDriveItem == null &&
                        state.shareItems.isEmpty() && state.solrezaItems.isEmpty()
                )
            }
        }
    }

    fun setShouldRefresh(refresh : Boolean){
        shouldRefresh = refresh
    }
    fun setSort(trashOrderBy: TrashOrderBy) {
        intent {
            reduce {
                state.copy(
                    sort = trashOrderBy
                )
            }

            // Feeding sortState rebuilds the Pager for the selected folder, but only when the new
            // sort differs from the current one.
            sortState.value = state.sort
        }
    }

    fun setViewType(viewType: ViewType) {
        // Only persists the value. State follows through the init intent's collection of
        // getViewType.
        viewModelScope.launch {
            miscRepository.setViewType(viewType)
        }
    }

    fun getFolderPagingItems() = folderPagingItems
    fun getShouldRefresh() = shouldRefresh
    fun getSelectedFolderState() = selectedFolderState
    fun getSortState() = sortState

    // True when the selected folder grants no full access and the item was deleted by someone else.
    fun isSelectedFolderDeleted(deletedId: String?) = selectedFolderState.value?.hasFullAccess() != true && myId != deletedId

    /**
     * blockingIntent runs the block before returning, so checked holds the lookup result at
     * return.
     */
    fun isCheckedItem(item: TrashFile): Boolean {
        var checked = false
        blockingIntent {
            checked = state.checkedItems.contains(item)
        }
        return checked
    }
}
