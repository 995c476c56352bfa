/*
 * Backs a file viewer screen. It keeps viewer flags in an Orbit container, builds one paged file
 * list whose source depends on the list type and on a parent key in SavedStateHandle, and looks up
 * details for the shown file: viewer support, document info, protection, offline state and comment
 * count. UI actions come in through handleAction and go out as one-shot side effects through a
 * lazily started shared flow. A player from PlayerProvider is paused, stopped and restarted from
 * here. setListType has to run before page is first read, because page is built once from the list
 * type current at that moment.
 */
package app.viewer.viewmodel

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.rennedex.works.drive.common.api.model.ResourceDocument
import com.rennedex.works.drive.data.model.FileType
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.data.model.Status
import com.rennedex.works.drive.data.model.list.ListType
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.support.document.DocumentViewerHelper
import com.rennedex.works.drive.support.media.MediaSourceBuilder
import com.rennedex.works.drive.support.media.MediaUrlHelper
import com.rennedex.works.drive.support.utils.ErrorType
import drive.ui.more.FolderByDrive
import drive.ui.more.ProtectedRepository
import drive.ui.more.ShareLinkRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.apache.commons.io.FilenameUtils
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import search.SearchInfo
import search.SearchRepository
import app.base.FileRepository
import app.drive.offline.OfflineFileRepository
import app.offlineaccess.OfflineAccessHelper
import app.drive.domain.GetMenuWithSelectedItemsUseCase
import app.drive.domain.GetRootDataWithFileIdUseCase
import app.drive.domain.IsRootFolderDomainSupportDocEditorUseCase
import app.inject.LogHolder
import app.transfer.TransferManager
import app.userdata.SettingsPreferencesRepository
import app.userdata.ShowOncePreferencesRepository
import app.userdata.UserDataRepository
import app.util.insertAt
import app.common.FileTypeChecker
import app.common.NetworkUtils
import app.drive.net.Result
import app.player.PlayerProvider
import ui.favorite.QuickAccessRepository

/**
 * As a ContainerHost it exposes ViewerState and FileSideEffect. As a LifecycleEventObserver it
 * reacts to events from any owner it is added to, pausing the player and logging the screen.
 */
class ViewerViewModel(
    internal val fileRepository: FileRepository,
    private val offlineFileRepository: OfflineFileRepository,
    private val quickAccessRepository: QuickAccessRepository,
    private val searchRepository: SearchRepository,
    private val protectedRepository: ProtectedRepository,
    private val shareLinkRepository: ShareLinkRepository,
    private val userDataRepository: UserDataRepository,
    private val showOncePreferencesRepository: ShowOncePreferencesRepository,
    private val settingsPreferencesRepository: SettingsPreferencesRepository,
    private val offlineAccessHelper: OfflineAccessHelper,
    private val mediaUrlHelper: MediaUrlHelper,
    private val savedStateHandle: SavedStateHandle,
    private val transferManager: TransferManager,
    internal val getRootDataWithFileIdUseCase: GetRootDataWithFileIdUseCase,
    private val getMenuWithSelectedItemsUseCase: GetMenuWithSelectedItemsUseCase,
    private val isRootFolderDomainSupportDocEditorUseCase: IsRootFolderDomainSupportDocEditorUseCase,
    private val documentViewerHelper: DocumentViewerHelper,
) : ContainerHost<ViewerState, FileSideEffect>,
    LifecycleEventObserver,
    ViewModel() {

    companion object {
        /**
         * The value under this key depends on the list type. It is a String id for most lists, a
         * SearchInfo for search lists and a FolderByDrive for drive share-link lists. Each branch
         * of getPageData reads it with its own typed default.
         */
        const val KEY_PARENT_ID = "parentId"
        const val KEY_RESOURCE_LOCATION = "resourceLocation"
        const val DEFAULT_SHARE_LINK_ID = "shareLink"
        const val DEFAULT_OFFLINE_ID = "offline"
        const val DEFAULT_PARENT_ID = "root"
        const val DEFAULT_FAVORITE_ID = "favorite"
        const val DEFAULT_PROTECTED_ID = "protected"
        private val DEFAULT_SEARCH_ID = SearchInfo("")
        private val DEFAULT_SHARE_BY_DRIVE_ID = FolderByDrive("MY_DRIVE")
    }

    /**
     * Holds the document loaded for the last file that passed the viewer support check.
     * updateFileInfo compares its documentId with the next file id to decide whether a reload is
     * needed.
     */
    private var currentDocumentInfo: ResourceDocument? = null
    /**
     * Picks the page source, the index lookup, where fetchFileEntity reads from, and whether
     * updateParentId writes. COMMON takes the else branches throughout.
     */
    private var listType: ListType = ListType.COMMON

    override val container: Container<ViewerState, FileSideEffect> = container(ViewerState())

    /**
     * Started when first collected, with no replay. The container hands each side effect to one
     * collector, so a share started eagerly would take effects from the screens that collect them.
     */
    private val sharedSideEffect = container.sideEffectFlow
        .shareIn(viewModelScope, SharingStarted.Lazily, 0)

    /**
     * May be null, so every call on it is null-safe and the player methods do nothing without a
     * player.
     */
    private val exoPlayer: ExoPlayer? = PlayerProvider.getPlayer()

    init {
        // This runs asynchronously, so getResourceLocation can return its fallback until the first
        // stored location has been written.
        viewModelScope.launch {
            savedStateHandle[KEY_RESOURCE_LOCATION] = userDataRepository.getResourceLocation().first()
        }
        // Navigation arguments are copied under KEY_PARENT_ID so search and drive share-link lists
        // read their parameters from the same key as other lists. If both arguments exist,
        // folderByDrive wins because it is written last.
        val searchInfo = savedStateHandle.get<SearchInfo>("searchInfo")
        if (searchInfo != null) savedStateHandle[KEY_PARENT_ID] = searchInfo
        val folderByDrive = savedStateHandle.get<FolderByDrive>("folderByDrive")
        if (folderByDrive != null) savedStateHandle[KEY_PARENT_ID] = folderByDrive
    }

    /**
     * Lazy, so the list type at first access fixes the source for the life of this view model. A
     * later setListType does not rebuild it.
     */
    val page: Flow<PagingData<FileEntity>> by lazy { getPageData() }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun getPageData(): Flow<PagingData<FileEntity>> {
        // Every branch starts from the state flow of KEY_PARENT_ID, so a write from updateParentId
        // restarts paging. Most branches also combine a listOrder flow, so a new sort order
        // restarts it too. flatMapLatest cancels the previous pager. The order passed on is
        // re-read with first() instead of taken from the combined value.
        val sourceFlow: Flow<PagingData<FileEntity>> = when (listType) {
            ListType.RECENT -> savedStateHandle.getStateFlow(KEY_PARENT_ID, DEFAULT_FAVORITE_ID)
                .flatMapLatest { _ ->
                    quickAccessRepository.recentFilesPaged()
                }

            ListType.RECENT_ALL -> savedStateHandle.getStateFlow(KEY_PARENT_ID, DEFAULT_FAVORITE_ID)
                .flatMapLatest { _ ->
                    quickAccessRepository.recommendedFoldersPaged()
                }

            // A new SearchInfo, a change in accessible resource locations or a new order each
            // re-runs the name search. The locations and order are read again with first() when
            // the search runs.
            ListType.SEARCH_BY_NAME -> savedStateHandle.getStateFlow(KEY_PARENT_ID, DEFAULT_SEARCH_ID)
                .combine(userDataRepository.getAccessibleResourceLocations()) { parentId, userData ->
                    parentId
                }.combine(searchRepository.listOrder) { parentInfo, searchInfo ->
                    parentInfo
                }.flatMapLatest { parentInfo ->
                    searchRepository.getNameSearchFlowPaged(userDataRepository.getAccessibleResourceLocations().first(), parentInfo, searchRepository.listOrder.first())
                }

            // Same triggers as the name search, but the results come from the content search flow.
            ListType.SEARCH_BY_CONTENT -> savedStateHandle.getStateFlow(KEY_PARENT_ID, DEFAULT_SEARCH_ID)
                .combine(userDataRepository.getAccessibleResourceLocations()) { parentId, userData ->
                    parentId
                }.combine(searchRepository.listOrder) { parentInfo, searchInfo ->
                    parentInfo
                }.flatMapLatest { parentInfo ->
                    searchRepository.getContentSearchFlow(userDataRepository.getAccessibleResourceLocations().first(), parentInfo, searchRepository.listOrder.first())
                }

            // For example, if the user can reach locations [A, B] and the current location is C,
            // the pager gets [C, A, B] in the current protected order.
            ListType.PROTECTED ->
                combine(
                    savedStateHandle.getStateFlow(KEY_PARENT_ID, DEFAULT_PROTECTED_ID),
                    userDataRepository.getAccessibleResourceLocations(),
                ) { parentId, domainTypes ->
                    // The current resource location is put in front of the user's list
                    domainTypes.insertAt(0, userDataRepository.getResourceLocation().first()) to parentId
                }.combine(protectedRepository.listOrder) { params, _ ->
                    params
                }.flatMapLatest { (domainTypes, parentId) ->
                    protectedRepository.createPager(domainTypes, protectedRepository.listOrder.first())
                }

            // The parent key value is ignored. It only retriggers the pager, which takes just the
            // current share-link order.
            ListType.SHARE_LINK_BY_ME -> combine(
                savedStateHandle.getStateFlow(KEY_PARENT_ID, DEFAULT_SHARE_LINK_ID),
                shareLinkRepository.listOrder,
            ) { parentId, _ ->
                parentId
            }.flatMapLatest { _ ->
                shareLinkRepository.pagerForOrder(shareLinkRepository.listOrder.first())
            }

            ListType.SHARE_LINK_MY_DRIVE -> combine(
                savedStateHandle.getStateFlow(KEY_PARENT_ID, DEFAULT_SHARE_BY_DRIVE_ID),
                shareLinkRepository.listOrder,
            ) { parentId, _ ->
                parentId
            }.flatMapLatest { _ ->
                shareLinkRepository.pagerMyDrive(shareLinkRepository.listOrder.first())
            }

            // The stored FolderByDrive supplies the drive type, drive id and location. A null
            // location falls back to the viewer's own resource location.
            ListType.SHARE_LINK_OTHER_DRIVE -> combine(
                savedStateHandle.getStateFlow(KEY_PARENT_ID, DEFAULT_SHARE_BY_DRIVE_ID),
                shareLinkRepository.listOrder,
            ) { parentInfo, _ ->
                parentInfo
            }.flatMapLatest { parentInfo ->
                shareLinkRepository.pagerForDrive(parentInfo.driveType, parentInfo.driveId, parentInfo.resourceLocation ?: getResourceLocation(), shareLinkRepository.listOrder.first())
            }

            // Pages offline files for the current resource location in the offline list order. A
            // change of parent key or order retriggers it.
            ListType.OFFLINE -> combine(
                savedStateHandle.getStateFlow(KEY_PARENT_ID, DEFAULT_OFFLINE_ID),
                offlineFileRepository.listOrder,
            ) { parentId, _ ->
                parentId
            }.flatMapLatest { _ ->
                offlineFileRepository.createOfflineFilePager(getResourceLocation(), offlineFileRepository.listOrder.first())
            }

            else -> combine(
                savedStateHandle.getStateFlow(KEY_PARENT_ID, DEFAULT_PARENT_ID),
                fileRepository.listOrder,
            ) { parentId, _ ->
                parentId
            }.flatMapLatest { parentId ->
                fileRepository.getPagingData(parentId, getResourceLocation())
            }
        }
        // Loaded pages are cached in viewModelScope, so collectors that subscribe again, for
        // example after a configuration change, get the cached pages without a new load.
        return sourceFlow.cachedIn(viewModelScope)
    }

    /**
     * Returns "root" when nothing has been stored under the parent key.
     */
    fun getParentId(): String = savedStateHandle[KEY_PARENT_ID] ?: DEFAULT_PARENT_ID

    // Falls back to the default resource location until one has been stored
    fun getResourceLocation(): Int = savedStateHandle.get<Int>(KEY_RESOURCE_LOCATION) ?: 14101

    /**
     * Screens collect side effects here, not straight from the container.
     */
    fun getSharedSideEffect(): SharedFlow<FileSideEffect> = sharedSideEffect

    /**
     * Lets updateParentId skip writes that would store the same id again.
     */
    private fun isDifferentParent(parentId: String) = getParentId() != parentId

    /**
     * Resolves the id through the current list type's source. An id that resolves to no file
     * starts no download.
     */
    fun fileDownload(fileId: String) {
        intent {
            val file = fetchFileEntity(fileId)
            if (file != null) {
                fileDownload(file)
            }
        }
    }

    /**
     * Hands a one-item list to the transfer manager inside an Orbit intent.
     */
    private fun fileDownload(file: FileEntity) {
        intent {
            transferManager.startDownload(files = listOf(file))
        }
    }

    fun getCurrentDocumentInfo() = currentDocumentInfo

    fun getDocumentViewerHelper() = documentViewerHelper

    /**
     * A null id gives null without any lookup. Offline lists read from the offline store, and all
     * other lists ask fileRepository with the current resource location.
     */
    suspend fun fetchFileEntity(fileId: String?): FileEntity? {
        if (fileId == null) return null
        return when (listType) {
            ListType.OFFLINE -> offlineFileRepository.getOfflineFileEntity(fileId)

            else -> fileRepository.getFileOrRequest(fileId, getResourceLocation())
        }
    }

    /**
     * Search and drive share-link lists take their parent key from navigation arguments, so ids
     * passed here are ignored for them. Other lists write only when the id differs, and that write
     * restarts the pager.
     */
    fun updateParentId(parentId: String) {
        when (listType) {
            ListType.SEARCH_BY_NAME,
            ListType.SEARCH_BY_CONTENT,
            ListType.SHARE_LINK_MY_DRIVE,
            ListType.SHARE_LINK_OTHER_DRIVE,
            -> Unit

            else -> {
                if (!isDifferentParent(parentId)) return
                savedStateHandle[KEY_PARENT_ID] = parentId
            }
        }
    }

    /**
     * The index is resolved against the same source the current list type pages from.
     */
    suspend fun getIndexByFileId(fileId: String): Int? = when (listType) {
        ListType.RECENT, ListType.RECENT_ALL -> {
            quickAccessRepository.getIndexByRecentFileId(fileId)
        }

        ListType.SEARCH_BY_NAME -> {
            searchRepository.getIndexBySearchNameFileId(fileId)
        }

        ListType.SEARCH_BY_CONTENT -> {
            searchRepository.getIndexBySearchContentFileId(fileId)
        }

        ListType.PROTECTED -> {
            protectedRepository.getIndexByProtectedFileId(fileId)
        }

        ListType.SHARE_LINK_BY_ME -> {
            shareLinkRepository.getShareLinkByMeFileIds(fileId)
        }

        ListType.SHARE_LINK_MY_DRIVE -> {
            shareLinkRepository.getShareLinkMyDriveFileIds(fileId)
        }

        // Reads the stored FolderByDrive, or the default when none is stored, and passes its
        // driveType as the driveId argument.
        ListType.SHARE_LINK_OTHER_DRIVE -> {
            val driveId =
                savedStateHandle.getStateFlow(KEY_PARENT_ID, DEFAULT_SHARE_BY_DRIVE_ID).value.driveType
            shareLinkRepository.getShareLinkFileIdsBy(driveId, fileId)
        }

        ListType.OFFLINE -> {
            offlineFileRepository.getIndexByFileId(fileId)
        }

        else -> {
            // Common lists first resolve the file's parent, then find the file's position within
            // that parent's list.
            val fileEntityId = fileRepository.getParentFileId(fileId)
            fileRepository.getIndexByFileId(fileEntityId, fileId)
        }
    }

    /**
     * Returns the play type and URL, built with the user's video encoding setting.
     */
    suspend fun getMediaUrl(file: FileEntity): Pair<MediaSourceBuilder.PlayType, String> {
        val allowed = userDataRepository.getUseVideoEncoding().first()
        return mediaUrlHelper.getMediaPlayUrl(file, allowed)
    }

    /**
     * Blocks the calling thread until the lookup finishes. It gives the version only when the
     * helper supports it for this file name, and null for a missing file or an unsupported
     * version.
     */
    fun getSupportDocumentVersion(fileId: String?): String? = runBlocking {
        fetchFileEntity(fileId)?.let {
            val version = documentViewerHelper.getDocumentVersion(it.resourceLocation.toString())
            if (documentViewerHelper.isSupported(version, it.fileName)) {
                version
            } else {
                null
            }
        }
    }

    /**
     * Blocks while reading the setting. If mobile data is allowed for transfers the network check
     * is skipped; otherwise only Wi-Fi or Ethernet counts.
     */
    fun isAvailableNetwork(context: Context): Boolean = runBlocking {
        settingsPreferencesRepository.useMobileDataForFileTransferFlow.first() ||
            NetworkUtils.hasWifiOrEthernet(context)
    }

    /**
     * Reports false for a null id without querying the offline store.
     */
    private suspend fun isOffline(fileId: String?): Boolean {
        if (fileId == null) return false
        return offlineFileRepository.existOfflineFile(fileId)
    }

    fun isPlayerActive(): Boolean {
        // With no player the state is null, so the check reports false. Only buffering and ready
        // count as active.
        val state = exoPlayer?.playbackState
        return state == Player.STATE_BUFFERING || state == Player.STATE_READY
    }

    fun observeShowOnce(): Flow<Boolean> {
        return showOncePreferencesRepository.showOriginalViewerCoachMark
    }

    /**
     * Blocks the caller for one read of the user's download setting.
     */
    fun isUseDownload(): Boolean = runBlocking {
        userDataRepository.getUseDownload().first()
    }

    /**
     * Most actions turn into a single side effect posted inside an intent. UpdateFileInfo and
     * Download run work here instead.
     */
    fun handleAction(action: FileAction) {
        when (action) {
            is FileAction.Finish -> intent { postSideEffect(FileSideEffect.Finish) }

            is FileAction.UpdateFileInfo -> updateFileInfo(action.fileId)
            is FileAction.DragFinish -> {
                // Vertical drag dismiss threshold: an offsetY of 31 finishes the screen, while 30
                // or less keeps it open.
                if (action.offsetY > 30f) handleAction(FileAction.Finish)
            }

            is FileAction.StartOriginalViewer -> intent { postSideEffect(FileSideEffect.StartOriginalViewer(action.file)) }

            is FileAction.StartOfficeViewer -> intent { postSideEffect(FileSideEffect.StartOfficeViewer(action.fileId, state.docViewerVersion, action.isEditMode)) }

            is FileAction.StartFilePicker -> intent { with(PickerActionHandler(action, this@ViewerViewModel)) { invoke() } }

            is FileAction.Download -> fileDownload(action.file)
            is FileAction.StartFileDetail -> intent { postSideEffect(FileSideEffect.StartFileDetail(action.file)) }

            is FileAction.StartFileTaskFail -> intent { with(EmitStartFileTaskFailSideEffect(action)) { invoke() } }

            is FileAction.StartShare -> intent { postSideEffect(FileSideEffect.StartShare(action.file)) }

            is FileAction.StartShareLink -> intent { postSideEffect(FileSideEffect.StartShareLink(action.file)) }

            is FileAction.StartShareToOtherApp -> intent { postSideEffect(FileSideEffect.StartShareToOtherApp(action.file)) }

            is FileAction.ShowRenameDialog -> intent { postSideEffect(FileSideEffect.ShowRenameDialog(action.fileId)) }

            is FileAction.ShowDeleteDialog -> intent { postSideEffect(FileSideEffect.ShowDeleteDialog(action.fileId)) }

            is FileAction.SetProtected -> intent { postSideEffect(FileSideEffect.SetProtected(action.fileData, action.isSet)) }
        }
    }

    /**
     * Refreshes viewer flags for one file. A failed info fetch either closes the viewer or is
     * ignored. Document viewer support then decides whether document info must be loaded before
     * the flags are reduced into state.
     */
    private fun updateFileInfo(fileId: String?) {
        intent {
            // A null id or unknown file leaves the state unchanged.
            val file = fetchFileEntity(fileId) ?: return@intent
            val fileInfoResult = fileRepository.fetchFileInfo(file.resourceLocation, file.fileId)
            // Only NOT_FOUND and ACCESS_DENIED stop here. Other errors continue with the locally
            // known file data.
            if (fileInfoResult is Result.Failure) {
                val errorType = ErrorType.from(fileInfoResult.errorResponse.code)
                when (errorType) {
                    ErrorType.NOT_FOUND, ErrorType.ACCESS_DENIED -> {
                        // The file is gone or no longer accessible, so drop the local copy
                        fileRepository.removeFile(file.fileId)
                        postSideEffect(FileSideEffect.FinishWithError(errorType))
                        return@intent
                    }

                    else -> Unit
                }
            }
            val isProtected = file.statuses.contains(Status.PROTECTED)
            val isOfflineFile = isOffline(file.fileId)
            val commentCount = fileRepository.getCommentCount(file.fileId)
            val extension = FilenameUtils.getExtension(file.fileName)
            // A file with no extension is never excluded. Otherwise a true extension setting marks
            // it as excluded from the document viewer.
            val isExcludedExtension = if (extension == null) {
                false
            } else {
                userDataRepository.getExtensionSetting(extension).first()
            }
            val version = documentViewerHelper.getDocumentVersion(file.resourceLocation.toString())
            // Both conditions must hold. A supported version with an excluded extension, for
            // example, gives false.
            val isDocumentViewerSupported = documentViewerHelper.isSupported(version, file.fileName) && !isExcludedExtension

            if (isDocumentViewerSupported) {
                // A documentId that contains this file's id counts as already loaded, so no
                // request is made.
                val resourceKey = currentDocumentInfo?.documentId
                // Load the document info only when the viewer does not hold it for this file yet
                if (resourceKey == null || !resourceKey.contains(file.fileId)) {
                    // Clears the loaded flag first, so the UI can tell that document info is on
                    // its way.
                    reduce { state.copy(isLoadedDocInfo = false) }
                    val documentResult = fileRepository.getResourceDocument(file.fileId)
                    if (documentResult is Result.Success) {
                        val document = documentResult.result
                        // The version is stamped on the document before caching, so later reads of
                        // viewerVersion match what this call checked.
                        document.viewerVersion = version
                        currentDocumentInfo = document
                        val currentDocument = currentDocumentInfo
                        if (currentDocument != null) {
                            // Editing needs write permission, a file that is not locked, and a
                            // root folder domain that supports the editor.
                            val isEditorSupported = file.permissionType == PermissionType.WRITE &&
                                !file.statuses.contains(Status.LOCKED) &&
                                isRootFolderDomainSupportDocEditorUseCase.isSupportDocEditorForFile(file)
                            reduce {
                                // The document must have useDocEditor set and the helper must
                                // treat the name as editable at the stored version. Both this and
                                // isEditorSupported must hold for useDocEditor in state.
                                val isEditableDocument = currentDocument.useDocEditor &&
                                    documentViewerHelper.isEditable(currentDocument.viewerVersion, file.fileName)
                                state.copy(
                                    isProtected = isProtected,
                                    isOffline = isOfflineFile,
                                    commentCount = commentCount,
                                    isSupportDocViewer = isDocumentViewerSupported,
                                    docViewerVersion = currentDocument.viewerVersion,
                                    useDocEditor = isEditorSupported && isEditableDocument,
                                    downloadAllowed = currentDocument.downloadAllowed && isUseDownload(),
                                    isLoadedDocInfo = true,
                                )
                            }
                        }
                    }
                    // On failure the cache is cleared, so the next call retries, and the document
                    // viewer is turned off for this file.
                    if (documentResult is Result.Failure) {
                        currentDocumentInfo = null
                        reduce {
                            state.copy(
                                isProtected = isProtected,
                                isOffline = isOfflineFile,
                                commentCount = commentCount,
                                isSupportDocViewer = false,
                                isLoadedDocInfo = true,
                            )
                        }
                    }
                    // Both outcomes end here, so the general reduce below runs only when no
                    // document request was made.
                    return@intent
                }
            }
            // Dropping the cache means the next supported file always loads fresh document info.
            if (!isDocumentViewerSupported) {
                currentDocumentInfo = null
            }
            // When the document was already cached for this file, this keeps the version, editor
            // and download values already in state and refreshes only the common flags.
            reduce {
                state.copy(
                    isProtected = isProtected,
                    isOffline = isOfflineFile,
                    commentCount = commentCount,
                    isSupportDocViewer = isDocumentViewerSupported,
                    isLoadedDocInfo = true,
                )
            }
        }
    }

    fun trackFileAction(file: FileEntity?, action: String) =
        trackFileTypeAction(file?.fileName, file?.fileType, action)

    /**
     * Maps a file to a log category. For example, "report.csv" with a null type logs as "doc",
     * because the CSV name check runs after the image check.
     */
    fun trackFileTypeAction(fileName: String?, fileType: FileType?, action: String) {
        trackEvent(
            when {
                fileType == FileType.IMAGE -> "image"
                fileType == FileType.DOC ||
                    FileTypeChecker.isCsv(fileName) -> "doc"

                fileType == FileType.VIDEO ||
                    fileType == FileType.AUDIO -> "media"

                else -> "etc"
            },
            action,
        )
    }

    /**
     * Every event is logged under the fixed "Feature_viewer" name, with the category and action as
     * given.
     */
    fun trackEvent(category: String, action: String) = LogHolder.logEvent("Feature_viewer", category, action)

    /**
     * Replaces the cached document, which changes whether updateFileInfo reloads document info for
     * the next file.
     */
    fun setCurrentDocumentInfo(currentDocumentInfo: ResourceDocument?) {
        this.currentDocumentInfo = currentDocumentInfo
    }

    /**
     * Has to run before page is first read, since page captures the list type once.
     */
    fun setListType(listType: ListType) {
        this.listType = listType
    }

    /**
     * Gives null for a missing file, name or extension, or for an excluded extension. Otherwise it
     * gives the same answer as getSupportDocumentVersion, which blocks again on its own lookup.
     */
    fun startOfficeViewerIfNeed(fileId: String?): String? = runBlocking {
        val fileEntity = fetchFileEntity(fileId) ?: return@runBlocking null
        val fileName = fileEntity.fileName ?: return@runBlocking null
        val fileExtension = FilenameUtils.getExtension(fileName) ?: return@runBlocking null
        if (!userDataRepository.getExtensionSetting(fileExtension).first()) {
            getSupportDocumentVersion(fileId)
        } else {
            null
        }
    }

    /**
     * Stores the editor mode in state; nothing else reads it here.
     */
    fun setEditMode(isEditMode: Boolean) {
        intent { reduce { state.copy(isDocEditMode = isEditMode) } }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // Pauses playback when the owner pauses, and logs the screen view on every resume.
            Lifecycle.Event.ON_PAUSE -> exoPlayer?.pause()
            Lifecycle.Event.ON_RESUME -> LogHolder.logScreen("Feature_viewer")
            else -> Unit
        }
    }

    /**
     * Writes false to the expand-upload-button preference asynchronously. observeShowOnce reads a
     * different preference.
     */
    fun updateShowCoachMark() {
        viewModelScope.launch {
            showOncePreferencesRepository.setExpandUploadButton(false)
        }
    }

    override fun onCleared() {
        // Stops the player so playback does not outlive the screen.
        exoPlayer?.stop()
        super.onCleared()
    }

    fun setSimpleMode(isSimpleMode: Boolean) {
        intent { reduce { state.copy(isSimpleMode = isSimpleMode) } }
    }

    fun updateUseMobileDataAndForceMediaPlay() {
        // The preference is written asynchronously, while prepare and play run at once, so
        // playback does not wait for the write.
        viewModelScope.launch {
            settingsPreferencesRepository.setUseMobileDataForVideoStreaming(true)
        }
        exoPlayer?.prepare()
        exoPlayer?.play()
    }

    /**
     * Blocks the caller until the use case answers for the given file, which may be null.
     */
    fun useLink(file: FileEntity?): Boolean = runBlocking {
        getMenuWithSelectedItemsUseCase.useLink(file)
    }
}
