/*
 * ViewModel for a drive folder screen covering the share and solreza roots and the real folders
 * below them. The current folder lives in the SavedStateHandle under KEY_FILE_INFO as a Pair of
 * resource location and file id, defaulting to the share root. Three of the four intents started
 * with the container observe that pair through flatMapLatest, so writing a new pair in onAction
 * switches folder name, emptiness, order and filter together. The fourth intent follows the view
 * type. Most other events only send analytics through LogHolder, tagged with the current log
 * screen name.
 */
package app.drive.share

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.base.FileRepository
import app.drive.SolrezaDriveRepository
import app.drive.domain.CountWithFileIdUseCase
import app.drive.filelist.FilesRoute
import app.drive.list.FileTreeListData
import app.drive.list.toQueryKey
import app.drive.list.toSortKey
import app.drive.list.toViewModeKey
import app.drive.list.toViewTypeKey
import app.inject.LogHolder
import app.syvato.SyvaToRepository
import app.userdata.DefaultUserDataRepository
import app.userdata.MiscRepository
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.Type
import com.rennedex.works.drive.data.model.list.FolderType
import com.rennedex.works.drive.data.model.list.ListType
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import sharedfolder.SharedFolderRepository

class ShareScreenViewModel(
    private val fileRepository: FileRepository,
    private val miscRepository: MiscRepository,
    private val userDataRepository: DefaultUserDataRepository,
    private val syvaToRepository: SyvaToRepository,
    private val sharedFolderRepository: SharedFolderRepository,
    private val solrezaDriveRepository: SolrezaDriveRepository,
    private val countWithFileIdUseCase: CountWithFileIdUseCase,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel(), ContainerHost<ShareScreenState, ShareEffect> {

    /**
     * Screen name passed as the first argument of every LogHolder.track call here; setLogScreen
     * replaces it.
     */
    private var logScreen = "Tab_syvato"

    /**
     * Emits null while the default share-root pair is in place, because that pair carries no
     * resource location.
     */
    val currentResourceLocation: Flow<Int?> = savedStateHandle.getStateFlow(
        key = KEY_FILE_INFO,
        initialValue = defaultFileInfo
    ).map { it.first }

    val currentFileId: Flow<String> = savedStateHandle.getStateFlow(
        key = KEY_FILE_INFO,
        initialValue = defaultFileInfo
    ).map { it.second }

    override val container: Container<ShareScreenState, ShareEffect> =
        container(ShareScreenState()) {
            // Keeps the folder name, parent id, folder type and available sort orders in step with
            // the current folder.
            intent {
                savedStateHandle.getStateFlow(
                    key = KEY_FILE_INFO,
                    initialValue = defaultFileInfo
                ).onEach {
                    // "share_root" and "solreza_root" are virtual ids with no file behind them, so
                    // only real folders are fetched or requested here.
                    if (it.second !in arrayOf("share_root", "solreza_root")) {
                        fileRepository.getFileOrRequest(it.second, it.first)
                    }
                }.flatMapLatest {
                    // Virtual roots get a synthetic FileTreeListData, with -1 as the location when
                    // none is stored, instead of a repository lookup.
                    when (it.second) {
                        "share_root" -> flowOf(FileTreeListData(it.second, null, it.first?:-1, null, DriveType.SHARE_DRIVE))
                        "solreza_root" -> flowOf(FileTreeListData(it.second, null, it.first?:-1, null, DriveType.SOLREZA_DRIVE))
                        else -> fileRepository.observeFileDetail(it.second).map { treeData ->
                            treeData?.run {
                                // A real folder with no parent is given its drive's root as
                                // parent. For example, a top-level SHARED_FOLDER entry gets
                                // "share_root" and a MY_DRIVE one gets "root", so upward
                                // navigation always has a target.
                                if (parentFileId.isNullOrEmpty()) {
                                    copy(parentFileId = when(driveType) {
                                        DriveType.SOLREZA_DRIVE -> "solreza_root"
                                        DriveType.SHARE_DRIVE, DriveType.SHARED_FOLDER -> "share_root"
                                        DriveType.MY_DRIVE -> "root"
                                    })
                                } else {
                                    treeData
                                }
                            }
                        }
                    }
                }.collect {
                    // A null detail, such as a folder not yet fetched, leaves the state as it was
                    // until the repository emits the row.
                    it?.let { fileTree ->
                        val fileType = FolderType.fromId(fileTree.id)
                        reduce {
                            state.copy(
                                folderName = fileTree.fileName,
                                parentFileId = fileTree.parentFileId,
                                folderType = fileType,
                                availableOrderList = when (fileType) {
                                    // The two roots get no order list; every other folder type
                                    // gets the common list.
                                    FolderType.SHARE_ROOT, FolderType.SOLREZA_ROOT -> null
                                    else -> ListType.COMMON.orderTypeList
                                },
                            )
                        }
                    }
                }
            }
            // Derives isEmpty from the item count and hasLoaded from the drive flow; both restart
            // whenever the folder changes.
            intent {
                savedStateHandle.getStateFlow(
                    key = KEY_FILE_INFO,
                    initialValue = defaultFileInfo
                ).flatMapLatest {
                    combine(
                        countWithFileIdUseCase.invoke(it.second),
                        when (it.second) {
                            "share_root", "solreza_root" -> flowOf(true)
                            else -> fileRepository.observeSolrezaDrive(it.second)
                        }
                    ) { count, hasChildren ->
                        Pair(count, hasChildren)
                    }
                }.collect {
                    reduce {
                        // isEmpty holds for a count of zero or below. At the roots hasLoaded is
                        // always true because that branch is flowOf(true).
                        state.copy(isEmpty = it.first <= 0, hasLoaded = it.second)
                    }
                }
            }
            intent {
                savedStateHandle.getStateFlow(
                    key = KEY_FILE_INFO,
                    initialValue = defaultFileInfo
                ).flatMapLatest {
                    // Each branch yields (order, filter). The share root uses neither, the solreza
                    // root uses only the drive filter, and folders use only the list order.
                    when (it.second) {
                        "share_root" -> flowOf(Pair(null, null))
                        "solreza_root" -> solrezaDriveRepository.getListFilter().map { filter ->
                            Pair(null, filter)
                        }
                        else -> fileRepository.getListOrder().map { order ->
                            Pair(order, null)
                        }
                    }
                }.collect {
                    // Both fields are overwritten together, so moving from the solreza root into a
                    // folder resets filter to null and sets order.
                    reduce { state.copy(order = it.first, filter = it.second) }
                }
            }
            // The view type comes from a repository independent of the folder, so it stays the
            // same across navigation.
            intent {
                miscRepository.getViewType().collect {
                    reduce { state.copy(viewType = it) }
                }
            }
        }

    /**
     * Resolves the file first and returns false when that yields null. Files without shared folder
     * metadata are checked against syvaTo entities, with an empty id when syvaToId is null; the
     * rest are checked against shared folders.
     */
    suspend fun isExistShareFolder(fileId: String): Boolean {
        return fileRepository.getFileOrRequest(fileId)?.run {
            if (sharedFolderMetaDataSharedFolderId.isNullOrEmpty()) {
                syvaToRepository.getSyvaToEntityItem(syvaToId ?: "") != null
            } else {
                sharedFolderRepository.getSharedFolder(sharedFolderMetaDataSharedFolderId) != null
            }
        } ?: false
    }

    // Only files in an external-group solreza drive depend on the user's transfer setting.
    fun getExternalGroupFileTransfer(fileId: String, resourceLocation: Int?): Boolean {
        // runBlocking makes this a blocking call: the caller's thread waits for every repository
        // request below to finish.
        return runBlocking {
            // Both a null location and -1 return true without any lookup.
            if ((resourceLocation ?: -1) == -1) {
                return@runBlocking true
            }
            val solrezaFile = fileRepository.getFileOrRequest(fileId, resourceLocation)
            if (solrezaFile?.driveType == DriveType.SOLREZA_DRIVE
                && solrezaFile.solrezaDriveId != null
            ) {
                val solrezaDrive = solrezaDriveRepository.getSolrezaDriveOrRequest(solrezaFile.solrezaDriveId, resourceLocation)
                if (solrezaDrive?.type == Type.EXT_GROUP) {
                    // first() reads only the setting's current value, so later changes are not
                    // followed.
                    userDataRepository.getUseExternalGroupFileTransfer().first()
                } else {
                    true
                }
            } else {
                true
            }
        }
    }

    /**
     * Routes UI events. Branches that need state.viewType, or that call repositories or post
     * effects, run inside intent. The plain logging branches run directly.
     */
    fun onAction(action: ShareEvent) {
        when (action) {
            ShareEvent.OnFabClicked -> {
                LogHolder.track(logScreen, "button", "upload")
            }
            ShareEvent.OnPathOpened -> intent {
                LogHolder.track(logScreen, state.viewType.toViewModeKey(), "path")
            }
            ShareEvent.OnPathSelected -> {
                LogHolder.track(logScreen, "normal", "path_select")
            }
            ShareEvent.OnOrderOpened -> intent {
                LogHolder.track(logScreen, state.viewType.toViewModeKey(), "sort")
            }
            ShareEvent.OnSelectionModeCloseClick -> intent {
                LogHolder.track(logScreen, state.viewType.toViewModeKey(isSelectionMode = true), "close")
            }
            ShareEvent.OnSelectAllClick -> intent {
                LogHolder.track(logScreen, state.viewType.toViewModeKey(isSelectionMode = true), "select_all")
            }
            ShareEvent.OnSelectNoneClick -> intent {
                LogHolder.track(logScreen, state.viewType.toViewModeKey(isSelectionMode = true), "select_none")
            }
            is ShareEvent.OnFolderChanged -> {
                // The literal equals KEY_FILE_INFO. Writing it makes every flatMapLatest above
                // cancel its old inner flow and start one for the new folder.
                savedStateHandle["fileInfo"] = Pair(action.resourceLocation, action.fileId)
            }
            is ShareEvent.FilterChanged -> intent {
                // The filter is stored in the repository. It reaches the state through the third
                // intent only while the current folder is the solreza root.
                solrezaDriveRepository.updateListFilter(action.filter)
                LogHolder.track(logScreen, "normal", action.filter.toQueryKey())
            }
            is ShareEvent.OrderChanged -> intent {
                // With nothing saved yet, the order is written for the default share-root pair.
                val file = savedStateHandle.get<Pair<Int?, String>>("fileInfo")
                    ?: defaultFileInfo
                fileRepository.updateListOrder(action.order, file.first, file.second)
                // Logging is skipped when toSortKey returns null for the chosen order.
                action.order.orderBy.toSortKey()?.run {
                    LogHolder.track(logScreen, "normal", this)
                }
            }
            is ShareEvent.ViewTypeChange -> intent {
                // The event pairs the old view mode key with the new view type key, so it is
                // logged before the type is stored.
                LogHolder.track(logScreen, state.viewType.toViewModeKey(), action.viewType.toViewTypeKey())
                miscRepository.setViewType(action.viewType)
            }
            is ShareEvent.OnToolbarMenuClicked -> intent {
                when (action.type) {
                    ToolbarMenuType.CHECK -> LogHolder.track(logScreen, "button", "edit")
                    ToolbarMenuType.SEARCH -> LogHolder.track(logScreen, "normal", "search")
                    ToolbarMenuType.MORE -> LogHolder.track(logScreen, state.viewType.toViewModeKey(), "nav")
                    else -> { }
                }
            }
            // One-off navigation is sent as a side effect, so it does not live in the state and is
            // not replayed.
            ShareEvent.StartSearch -> intent {
                postSideEffect(ShareEffect.StartSearch)
            }
        }
    }

    /**
     * Besides changing the tag for later track calls, this reports the screen to LogHolder at
     * once.
     */
    fun setLogScreen(logScreen: String) {
        this.logScreen = logScreen
        LogHolder.logScreen(this.logScreen)
    }

    /**
     * Roots map to their fixed route strings. Any other id builds a files path, for example
     * ("abc", null) becomes buildPath(-1, "abc").
     */
    fun getRootTitle(fileId: String, resourceLocation: Int?): String {
        return when (fileId) {
            "share_root" -> ShareRoute.ShareRoot.route
            "solreza_root" -> ShareRoute.SolrezaRoot.route
            else -> FilesRoute.Files.buildPath(resourceLocation?: -1, fileId)
        }
    }

    companion object {
        const val KEY_FILE_INFO = "fileInfo"
        /**
         * Starts on the share root with no resource location, which is why both root branches
         * above substitute -1 for null.
         */
        private val defaultFileInfo: Pair<Int?, String> = Pair(null, "share_root")
    }
}
