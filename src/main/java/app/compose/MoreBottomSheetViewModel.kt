/*
 * Builds the bottom-sheet and dropdown menus for files and folders, and runs the actions chosen
 * from them through an Orbit MVI container. Menus are built by updateMenuList or
 * updateDropdownMenuList, which call getMenuList. getMenuList picks a builder by file type,
 * malware flag, root flag and drive type, and the finished list is written into state through
 * reduce. The builders read user settings, drive roles, permissions and statuses from the
 * repositories, and several of these lookups may call the network. onAction and the internal on*
 * methods hand clicks to handler objects, post navigation effects or set an error in state. The
 * helpers getListData and createShareIntent resolve list data and build the Android share intent.
 */
package app.compose

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.base.FileRepository
import app.common.FileTypeChecker
import app.common.TransferUtils
import app.drive.SolrezaDriveRepository
import app.drive.domain.GetMenuWithSelectedItemsUseCase
import app.drive.domain.GetRootDataWithFileIdUseCase
import app.drive.domain.IsRootFolderDomainSupportDocEditorUseCase
import app.drive.list.BasicFileData
import app.drive.list.ListData
import app.drive.list.toViewModeKey
import app.drive.net.Result
import app.inject.LogHolder
import app.syvato.SyvaToRepository
import app.transfer.TransferManager
import app.userdata.MiscRepository
import app.userdata.SettingsPreferencesRepository
import app.userdata.UserDataRepository
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.FileType
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.data.model.Role
import com.rennedex.works.drive.data.model.Status
import com.rennedex.works.drive.data.model.Type
import com.rennedex.works.drive.data.model.list.ViewType
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.support.document.DocumentViewerHelper
import com.rennedex.works.drive.support.ui.bottomsheet.BottomSheetMenuType
import com.rennedex.works.drive.support.utils.ErrorHandler
import com.rennedex.works.drive.ui.file.list.more.DialogType
import drive.repository.mysharefolder.MyShareFolderRepository
import sharedfolder.SharedFolderRepository
import ui.favorite.QuickAccessRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking
import org.apache.commons.io.FilenameUtils
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

class MoreBottomSheetViewModel(
    val fileRepository: FileRepository,
    val solrezaDriveRepository: SolrezaDriveRepository,
    val syvaToRepository: SyvaToRepository,
    val sharedFolderRepository: SharedFolderRepository,
    val myShareFolderRepository: MyShareFolderRepository,
    val quickAccessRepository: QuickAccessRepository,
    val userDataRepository: UserDataRepository,
    val getRootDataWithFileIdUseCase: GetRootDataWithFileIdUseCase,
    private val transferManager: TransferManager,
    val settingsPreferencesRepository: SettingsPreferencesRepository,
    val documentViewerHelper: DocumentViewerHelper,
    private val isRootFolderDomainSupportDocEditorUseCase: IsRootFolderDomainSupportDocEditorUseCase,
    private val getMenuWithSelectedItemsUseCase: GetMenuWithSelectedItemsUseCase,
    private val miscRepository: MiscRepository,
) :
    ViewModel(),
    ContainerHost<MoreBottomSheetState, MoreBottomSheetEffect> {
    /**
     * The state starts as a default MoreBottomSheetState. The menuList, dropdownMenuList and error
     * fields are replaced only through reduce in this class, and screens are opened through posted
     * MoreBottomSheetEffect values.
     */
    override val container = container<MoreBottomSheetState, MoreBottomSheetEffect>(
        MoreBottomSheetState(),
    )
    /**
     * Started eagerly with LIST as the initial value, so viewType.value can be read synchronously
     * in onAction logging even before the repository emits.
     */
    private val viewType = miscRepository.getViewType().stateIn(
        viewModelScope, SharingStarted.Eagerly, ViewType.LIST,
    )

    /**
     * Only an ADMIN of a non-EXT_GROUP solreza drive, or an ADMIN of a share drive, gets
     * SUB_PERMISSION. An unknown solreza drive gives false.
     */
    private suspend fun shouldAddSubPermissionMenu(item: ListData): Boolean {
        return when (item.driveType) {
            DriveType.SOLREZA_DRIVE -> {
                // A null drive from the lookup returns false from the whole function through the
                // elvis operator, before any role check runs.
                val solrezaDrive = solrezaDriveRepository.getSolrezaDriveWithSubFileIdOrRequest(
                    item.id,
                    item.resourceLocation,
                ) ?: return false
                solrezaDrive.myRole == Role.ADMIN && solrezaDrive.type != Type.EXT_GROUP
            }

            DriveType.SHARE_DRIVE -> {
                // A null role, such as when the request fails to find one, compares unequal to
                // ADMIN and gives false.
                val role = syvaToRepository.getRoleWithSubFileIdOrRequest(item.id, item.resourceLocation)
                role == Role.ADMIN
            }

            else -> false
        }
    }

    /**
     * Builds the menu for a non-root folder in this order: download and sharing entries, a divider
     * only if that group is non-empty, edit entries, a divider, quick access, important and
     * activity. For example, an unpinned, unrecommended read-only folder with download off and no
     * sharing rights gets [COPY, DIVIDER, ADD_PIN_QUICK_ACCESS, IMPORTANT or UNIMPORTANT,
     * ACTIVITY].
     */
    private suspend fun getCommonSubFolderMenuList(
        item: ListData, collectionStatus: CollectionStatus,
    ): List<BottomSheetMenuType> {
        val newMenuList = mutableListOf<BottomSheetMenuType>()
        // first() reads the current value of the download setting once per build, and the menu
        // does not update if the setting changes later.
        val isDownloadMenuEnabled = userDataRepository.getUseDownload().first()

        if (isDownloadMenuEnabled) {
            newMenuList.add(BottomSheetMenuType.DOWNLOAD)
        }

        if (shouldAddSubPermissionMenu(item)) {
            newMenuList.add(BottomSheetMenuType.SUB_PERMISSION)
        }

        if (getMenuWithSelectedItemsUseCase.canShareFolder(item)) {
            newMenuList.add(BottomSheetMenuType.SHARE_MY_FOLDER)
        }

        if (getMenuWithSelectedItemsUseCase.isMySharedRootFolder(item)) {
            newMenuList.add(BottomSheetMenuType.SHARE_MY_FOLDER_MANAGE)
        }

        // The two link entries exclude each other. SHARE_LINK_MANAGE needs WRITE and an existing
        // link, and only otherwise does the use case decide on SHARE_LINK.
        if (item.permissionType == PermissionType.WRITE && item.hasLink) {
            newMenuList.add(BottomSheetMenuType.SHARE_LINK_MANAGE)
        } else if (getMenuWithSelectedItemsUseCase.useLink(item)) {
            newMenuList.add(BottomSheetMenuType.SHARE_LINK)
        }

        // Keeps the sheet from opening with a divider when no download or sharing entry was added.
        if (newMenuList.isNotEmpty()) {
            newMenuList.add(BottomSheetMenuType.DIVIDER)
        }

        // RENAME, MOVE and DELETE need WRITE, but COPY is always added, so the checks are split to
        // keep COPY between MOVE and DELETE.
        if (item.permissionType == PermissionType.WRITE) {
            newMenuList.addAll(listOf(BottomSheetMenuType.RENAME, BottomSheetMenuType.MOVE))
        }
        newMenuList.add(BottomSheetMenuType.COPY)

        if (item.permissionType == PermissionType.WRITE) {
            newMenuList.add(BottomSheetMenuType.DELETE)
        }
        newMenuList.add(BottomSheetMenuType.DIVIDER)

        newMenuList.addAll(getQuickAccessMenuList(collectionStatus))
        newMenuList.addAll(
            listOf(
                getImportantMenuType(item),
                BottomSheetMenuType.ACTIVITY,
            ),
        )

        return newMenuList
    }

    /**
     * Builds the menu for a non-folder item in groups: location, download and sharing; preview and
     * web editing; rename, move, copy and delete; then important, lock, revision and activity.
     * Items without WRITE stop after IMPORTANT and ACTIVITY.
     */
    private suspend fun getFileMenuList(
        item: ListData, needToOpenFileLocation: Boolean,
    ): List<BottomSheetMenuType> {
        val newMenuList = mutableListOf<BottomSheetMenuType>()
        val isDownloadMenuEnabled = userDataRepository.getUseDownload().first()

        if (needToOpenFileLocation) {
            newMenuList.add(BottomSheetMenuType.OPEN_FILE_LOCATION)
        }

        if (isDownloadMenuEnabled) {
            newMenuList.add(BottomSheetMenuType.DOWNLOAD)
            // Offline access shares the download setting, so turning download off removes both
            // entries.
            newMenuList.add(BottomSheetMenuType.OFFLINE_ACCESS)
        }

        if (item.permissionType == PermissionType.WRITE && item.hasLink) {
            newMenuList.add(BottomSheetMenuType.SHARE_LINK_MANAGE)
        } else if (getMenuWithSelectedItemsUseCase.useLink(item)) {
            newMenuList.add(BottomSheetMenuType.SHARE_LINK)
        }

        // Added after the link entries so that it follows them in the sheet, and it is gated by
        // the same download setting.
        if (isDownloadMenuEnabled) {
            newMenuList.add(BottomSheetMenuType.SHARE_TO_OTHER_APP)
        }

        if (newMenuList.isNotEmpty()) {
            newMenuList.add(BottomSheetMenuType.DIVIDER)
        }
        // One version lookup, keyed by the resource location as a string, is reused by the
        // preview, edit and isEditable checks below.
        val documentVersion = documentViewerHelper.getDocumentVersion(item.resourceLocation.toString())
        // PREVIEW needs only one of three things: a video file type, a file name that
        // FileTypeChecker supports, or support from the document viewer for this version.
        if (item.fileType == FileType.VIDEO ||
            FileTypeChecker.isPreviewSupported(item.fileName) ||
            documentViewerHelper.isSupported(documentVersion, item.fileName)
        ) {
            newMenuList.add(BottomSheetMenuType.PREVIEW)
        }

        val isEditable = documentViewerHelper.isEditable(documentVersion, item.fileName)
        if (isEditable) {
            // When statuses is null, contains yields null and null == false is false, so an item
            // with no status list cannot be edited. The same holds for rename, move and delete
            // below.
            val canEdit =
                item.permissionType == PermissionType.WRITE && item.statuses?.contains(Status.LOCKED) == false
            if (canEdit) {
                val extension = FilenameUtils.getExtension(item.fileName)
                extension?.let {
                    val isUnSupportedExtension =
                        userDataRepository.getExtensionSetting(it).first()
                    if (isUnSupportedExtension.not()) {
                        // WEB_OFFICE is reached only after every check passes: the viewer can edit
                        // the file, the permission is WRITE, the item is not locked, the extension
                        // is not flagged, and the root folder's domain supports the document
                        // editor.
                        val isDocSupport = isRootFolderDomainSupportDocEditorUseCase.isSupportDocEditor(item)
                        if (isDocSupport) {
                            newMenuList.add(BottomSheetMenuType.WEB_OFFICE)
                        }
                    }
                }
            }
        }

        // If neither PREVIEW nor WEB_OFFICE was added, the list already ends with the divider from
        // the first group, so this check prevents two dividers in a row.
        if (newMenuList.isNotEmpty() && newMenuList.last() != BottomSheetMenuType.DIVIDER) {
            newMenuList.add(BottomSheetMenuType.DIVIDER)
        }

        if (item.permissionType == PermissionType.WRITE && item.statuses?.contains(Status.LOCKED) == false) {
            newMenuList.add(BottomSheetMenuType.RENAME)
            newMenuList.add(BottomSheetMenuType.MOVE)
        }

        newMenuList.add(BottomSheetMenuType.COPY)

        if (item.permissionType == PermissionType.WRITE && item.statuses?.contains(Status.LOCKED) == false) {
            newMenuList.add(BottomSheetMenuType.DELETE)
        }

        newMenuList.add(BottomSheetMenuType.DIVIDER)
        newMenuList.add(getImportantMenuType(item))

        // Read-only items get no lock or revision entries, so the menu ends here with ACTIVITY.
        if (item.permissionType != PermissionType.WRITE) {
            newMenuList.add(BottomSheetMenuType.ACTIVITY)
            return newMenuList
        }

        // Only a LOCKED status gives UNLOCK. An unlocked item or a null status list gives LOCK.
        if (item.statuses?.contains(Status.LOCKED) == true) {
            newMenuList.add(BottomSheetMenuType.UNLOCK)
        } else {
            newMenuList.add(BottomSheetMenuType.LOCK)
        }

        // MY_DRIVE follows the user's revision setting. SHARED_FOLDER needs the file, its shared
        // folder id and the shared folder's useRevision, and a null at any step gives false
        // through == true. Every other drive type shows REVISION.
        val showVersionHistory = when (item.driveType) {
            DriveType.MY_DRIVE -> userDataRepository.getUseRevision().first()
            DriveType.SHARED_FOLDER -> {
                val sharedFolderFileInfo = fileRepository.getFileOrRequest(item.id)
                sharedFolderFileInfo?.sharedFolderMetaDataSharedFolderId?.let { sharedFolderId ->
                    sharedFolderRepository.getSharedFolderOrRequest(sharedFolderId, item.resourceLocation)
                        ?.useRevision
                } == true
            }

            else -> true
        }
        if (showVersionHistory) {
            newMenuList.add(BottomSheetMenuType.REVISION)
        }
        newMenuList.add(BottomSheetMenuType.ACTIVITY)

        return newMenuList
    }

    /**
     * Used only for folders. Root folders get the drive-specific menu, and all other folders get
     * the common sub-folder menu.
     */
    private suspend fun getMenuListByItemType(
        item: ListData, collectionStatus: CollectionStatus,
    ): List<BottomSheetMenuType> {
        return if (item.isRoot) {
            getRootFolderMenuList(item, collectionStatus)
        } else {
            getCommonSubFolderMenuList(item, collectionStatus)
        }
    }

    /**
     * The entry toggles the current state: a PROTECTED item is offered UNIMPORTANT, and any other
     * item, including one with null statuses, is offered IMPORTANT.
     */
    private fun getImportantMenuType(item: ListData): BottomSheetMenuType {
        return if (item.statuses?.contains(Status.PROTECTED) == true) {
            BottomSheetMenuType.UNIMPORTANT
        } else {
            BottomSheetMenuType.IMPORTANT
        }
    }

    /**
     * The whole menu for a file flagged with malware, so no download, share, preview or edit entry
     * is offered.
     */
    private fun getDeleteAndActivityMenus(): List<BottomSheetMenuType> {
        return listOf(BottomSheetMenuType.DELETE, BottomSheetMenuType.ACTIVITY)
    }

    /**
     * Runs the menu build inside an Orbit intent and stores the result as menuList. With the
     * defaults, the status is a new CollectionStatus, there is no open-file-location entry and
     * nothing is filtered.
     */
    fun updateMenuList(
        item: ListData,
        collectionStatus: CollectionStatus = CollectionStatus(),
        needToOpenFileLocation: Boolean = false,
        excludeBottomTabMenus: Boolean = false,
    ) {
        intent {
            val list = getMenuList(item, collectionStatus, needToOpenFileLocation, excludeBottomTabMenus)
            reduce {
                state.copy(menuList = list)
            }
        }
    }

    /**
     * Files with malware get delete and activity only, other files get the file menu, and folders
     * are sent through getMenuListByItemType.
     */
    private suspend fun getMenuList(
        item: ListData,
        collectionStatus: CollectionStatus = CollectionStatus(),
        needToOpenFileLocation: Boolean = false,
        excludeBottomTabMenus: Boolean = false,
    ): List<BottomSheetMenuType> {
        val menuList = if (item.fileType != FileType.FOLDER) {
            if (item.hasMalware()) {
                getDeleteAndActivityMenus()
            } else {
                getFileMenuList(item, needToOpenFileLocation)
            }
        } else {
            getMenuListByItemType(item, collectionStatus)
        }

        // Removes the entries that the bottom tab bar already offers, then drops only leading
        // dividers. For example, [DOWNLOAD, DIVIDER, COPY, DIVIDER, ...] becomes [DIVIDER, COPY,
        // DIVIDER, ...] after the filter and [COPY, DIVIDER, ...] after dropWhile.
        if (excludeBottomTabMenus) {
            val filtered = menuList.filterNot {
                when (it) {
                    BottomSheetMenuType.DOWNLOAD,
                    BottomSheetMenuType.SHARE_MY_FOLDER,
                    BottomSheetMenuType.SHARE_MY_FOLDER_MANAGE,
                    BottomSheetMenuType.SHARE_LINK_MANAGE,
                    BottomSheetMenuType.SHARE_LINK,
                    BottomSheetMenuType.SHARE_TO_OTHER_APP,
                    BottomSheetMenuType.MOVE,
                    BottomSheetMenuType.DELETE,
                    -> true
                    else -> false
                }
            }.dropWhile { it == BottomSheetMenuType.DIVIDER }
            return filtered
        }
        return menuList
    }

    /**
     * Unpinned items get ADD_PIN_QUICK_ACCESS, and pinned or recommended items get
     * REMOVE_UNPIN_QUICK_ACCESS. A recommended but unpinned item gets both, and a pinned one gets
     * only the remove entry.
     */
    private fun getQuickAccessMenuList(collectionStatus: CollectionStatus): List<BottomSheetMenuType> {
        val menuList = ArrayList<BottomSheetMenuType>()
        if (!collectionStatus.isPinned) {
            menuList.add(BottomSheetMenuType.ADD_PIN_QUICK_ACCESS)
        }
        if (collectionStatus.isPinned || collectionStatus.isRecommended) {
            menuList.add(BottomSheetMenuType.REMOVE_UNPIN_QUICK_ACCESS)
        }

        return menuList
    }

    /**
     * Builds the menu for a drive or shared-folder root. Every non-empty result ends with quick
     * access, important and activity, and SOLREZA_DRIVE roots may begin with SOLREZA_SETTING and a
     * show or hide entry.
     */
    private suspend fun getRootFolderMenuList(
        item: ListData, collectionStatus: CollectionStatus,
    ): List<BottomSheetMenuType> {
        val newMenuList = mutableListOf<BottomSheetMenuType>()

        // Only SOLREZA_DRIVE falls through to the show/hide and quick-access part below.
        // SHARE_DRIVE and SHARED_FOLDER return their own lists, and other drive types get an empty
        // menu.
        when (item.driveType) {
            DriveType.SOLREZA_DRIVE -> {
                val solrezaDriveId = solrezaDriveRepository.findSolrezaDriveByFileId(item.id)

                // Branches are tried in order and stop at the first match, so role and type
                // requests run only when the cheaper checks fail. An unknown drive id falls back
                // to a role lookup by sub file id. A MESSAGE-type drive always gets
                // SOLREZA_SETTING.
                when {
                    solrezaDriveId == null -> {
                        val role =
                            solrezaDriveRepository.getRoleWithSubFileIdOrRequest(
                                item.id,
                                item.resourceLocation,
                            )
                        if (role == Role.ADMIN) {
                            newMenuList.add(BottomSheetMenuType.SOLREZA_SETTING)
                        }
                    }

                    item.myRole == Role.ADMIN -> {
                        newMenuList.add(BottomSheetMenuType.SOLREZA_SETTING)
                    }

                    solrezaDriveRepository.getTypeOrRequest(solrezaDriveId, item.resourceLocation) ==
                        Type.MESSAGE
                    -> {
                        newMenuList.add(BottomSheetMenuType.SOLREZA_SETTING)
                    }

                    solrezaDriveRepository.getMyRoleOrRequest(solrezaDriveId, item.resourceLocation) ==
                        Role.ADMIN
                    -> {
                        newMenuList.add(BottomSheetMenuType.SOLREZA_SETTING)
                    }
                }
            }

            DriveType.SHARE_DRIVE -> {
                // A root with no matching share-drive entity gets no manage entry but still gets
                // quick access, important and activity.
                val syvaTo = syvaToRepository.getSyvaToEntityByRootFileId(item.id)

                // The checks run in order and stop at the first one that decides: a missing entity
                // gives false, then the item's own ADMIN role, then a role request, and last a
                // manager request.
                val showManageSyvaToMenu = when {
                    syvaTo == null -> false
                    item.myRole == Role.ADMIN -> true
                    syvaToRepository.getRoleOrRequest(
                        syvaTo.syvaToId,
                        item.resourceLocation,
                    ) == Role.ADMIN
                    -> true

                    else -> {
                        // The lambda is invoked right away, so this branch gives the result of
                        // isManagerOrRequest for this share drive.
                        val isSyvaToManager: suspend () -> Boolean = {
                            syvaToRepository.isManagerOrRequest(syvaTo.syvaToId)
                        }
                        isSyvaToManager()
                    }
                }

                if (showManageSyvaToMenu) {
                    newMenuList.add(BottomSheetMenuType.SHARE_DRIVE_MANAGE)
                }

                newMenuList.addAll(getQuickAccessMenuList(collectionStatus))
                newMenuList.addAll(
                    listOf(
                        getImportantMenuType(item),
                        BottomSheetMenuType.ACTIVITY,
                    ),
                )

                return newMenuList
            }

            DriveType.SHARED_FOLDER -> {
                newMenuList.add(BottomSheetMenuType.SHARED_FOLDER_LEAVE)
                newMenuList.addAll(getQuickAccessMenuList(collectionStatus))
                newMenuList.addAll(
                    listOf(
                        getImportantMenuType(item),
                        BottomSheetMenuType.ACTIVITY,
                    ),
                )
                return newMenuList
            }

            else -> return emptyList()
        }

        // Show/hide is offered only off pinned, recommended and protected screens. When hidden is
        // null it counts as not hidden, so SOLREZA_HIDE is offered.
        if (!collectionStatus.isPinned && !collectionStatus.isRecommended && !collectionStatus.isProtectedScreen) {
            // Only an explicit true shows SOLREZA_SHOW. False and null both offer SOLREZA_HIDE.
            val shouldShow = item.hidden == true
            newMenuList.add(
                if (shouldShow) {
                    BottomSheetMenuType.SOLREZA_SHOW
                } else {
                    BottomSheetMenuType.SOLREZA_HIDE
                },
            )
        }

        newMenuList.addAll(getQuickAccessMenuList(collectionStatus))
        newMenuList.addAll(
            listOf(
                getImportantMenuType(item),
                BottomSheetMenuType.ACTIVITY,
            ),
        )

        return newMenuList
    }

    internal suspend fun onSolrezaShowHide(
        items: List<BasicFileData>, type: DialogType,
    ) {
        // Files that cannot be found, or have no solrezaDriveId, are dropped, so driveIds may be
        // shorter than items or empty.
        val driveIds = items.mapNotNull {
            fileRepository.getFileOrRequest(it.fileId, it.resourceLocation)?.solrezaDriveId
        }
        // The resolved ids, the dialog type and this ViewModel are handed to SolrezaShowHideState,
        // which runs inside the intent's scope.
        intent { SolrezaShowHideState(driveIds, type, this@MoreBottomSheetViewModel)(this) }
    }

    internal suspend fun onCopy(items: List<BasicFileData>) {
        // The parent comes from the first item only, so an empty list throws
        // NoSuchElementException from first().
        val parentData = fileRepository.getParentFileId(items.first().fileId)
        intent { CopyRequestState(items, parentData)(this) }
    }

    internal suspend fun onDownload(resourceLocation: Int, fileIds: List<String>) {
        // Files are fetched or requested in one call for a single resource location, and the
        // resulting list is handed to the transfer manager.
        val files = fileRepository.getFilesOrRequest(fileIds, resourceLocation)
        transferManager.startDownload(files = files)
    }

    internal suspend fun onOfflineAccess(resourceLocation: Int, fileId: String) {
        // If the file cannot be found or requested, no offline download is started.
        fileRepository.getFileOrRequest(fileId, resourceLocation)?.let { transferManager.startOfflineDownload(it) }
    }

    /**
     * Builds the menu for the dropdown and writes it to dropdownMenuList, leaving menuList
     * unchanged. A null resource location or one of the virtual root ids returns without touching
     * state.
     */
    fun updateDropdownMenuList(resourceLocation: Int?, fileId: String, collectionStatus: CollectionStatus) {
        if (resourceLocation == null) return
        // Virtual root folders have no dropdown menu
        when (fileId) {
            "solreza_root", "share_root",
            "shared_folder_root", "top_root",
            "root",
            -> {
                return
            }
        }

        intent {
            // getListData blocks its thread on the IO dispatcher. If it gives null, the intent
            // ends and the dropdown list keeps its previous value.
            val item = getListData(resourceLocation, fileId) ?: return@intent
            // Uses getMenuList's defaults, so the dropdown never has OPEN_FILE_LOCATION and is not
            // filtered for the bottom tab bar.
            val list = getMenuList(item, collectionStatus)
            reduce {
                state.copy(dropdownMenuList = list)
            }
        }
    }

    /**
     * Routes each CollectionAction. Logging runs directly, and every other branch runs in its own
     * Orbit intent, where it hands work to a handler, posts an effect or sets the error state.
     */
    fun onAction(action: CollectionAction) {
        when (action) {
            is CollectionAction.MenuClickedForLog -> {
                LogHolder.logEvent(
                    screenName = action.screen,
                    categoryName = action.category ?: viewType.value.toViewModeKey(
                        action.isSelectionMode,
                        action.isFromMore,
                    ),
                    actionName = action.action,
                )
            }
            is CollectionAction.MenuClickedMultiple -> intent {
                // Download, copy, move, delete, show/hide, protect and share for the selection.
                handleBottomSheetAction(action, this@MoreBottomSheetViewModel)
            }
            is CollectionAction.MenuClicked -> intent {
                MoreBottomSheetActionHandler(action, this@MoreBottomSheetViewModel)(this)
            }
            is CollectionAction.StartFileTaskFail -> intent {
                postSideEffect(MoreBottomSheetEffect.StartFileTaskFail(action.type, action.failList, action.targetFolderId, action.driveType))
            }
            is CollectionAction.CheckSubFoldersToShare -> intent {
                // A success with null or empty shareSubFolders opens the share-management screen
                // with the last argument set to true. Any sub shared folder shows a dialog
                // instead, and a failure puts an error into state.
                when (val result = myShareFolderRepository.getShareFolder(action.item.id)) {
                    is Result.Success -> {
                        val shareSubFolders = result.result?.shareSubFolders
                        if (shareSubFolders.isNullOrEmpty()) {
                            postSideEffect(
                                MoreBottomSheetEffect.StartManageMyShareActivity(
                                    action.item.id,
                                    action.item.resourceLocation,
                                    action.item.fileName,
                                    true,
                                ),
                            )
                        } else {
                            postSideEffect(MoreBottomSheetEffect.ShowFolderHasSubSharedFolderDialog(action.item))
                        }
                    }

                    is Result.Failure -> {
                        reduce {
                            // The callback passed to the error starts a new intent that clears
                            // error, so dismissing it resets the state.
                            state.copy(error = ErrorHandler.create(result.errorResponse.code) {
                                intent { reduce { state.copy(error = null) } }
                            })
                        }
                    }
                }
            }
            is CollectionAction.UseMobileDownload -> intent {
                // The mobile-data setting is saved before the wrapped nextAction is sent back
                // through onAction, so that action runs with the new setting in place.
                settingsPreferencesRepository.setUseMobileDataForFileTransfer(true)
                onAction(action.nextAction)
            }
            is CollectionAction.OnError -> intent {
                reduce { state.copy(error = ErrorHandler.create(action.errorCode) { intent { reduce { state.copy(error = null) } } }) }
            }
            is CollectionAction.StartManageMyShareActivity -> intent {
                postSideEffect(MoreBottomSheetEffect.StartManageMyShareActivity(action.fileId, action.resourceLocation, action.folderName, action.isNew))
            }
        }
    }

    /**
     * Starts an Orbit intent that runs MoveState with the selected items and this ViewModel.
     */
    internal fun launchItemAction(items: List<BasicFileData>) = intent { MoveState(items, this@MoreBottomSheetViewModel)(this) }

    /**
     * Returns the parent file id of fileId from the repository, not a FileEntity.
     */
    suspend fun getFileEntity(fileId: String): String? {
        return fileRepository.getParentFileId(fileId)
    }

    /**
     * Blocks the calling thread until the lookups finish. Non-root files come from the database.
     * Solreza and share-drive roots need their drive id and return null without it.
     */
    fun getListData(resourceLocation: Int?, fileId: String): ListData? = runBlocking(Dispatchers.IO) {
        val fileEntity = fileRepository.getFileOrRequest(fileId, resourceLocation) ?: return@runBlocking null
        // A non-root file is read back as a list item by its id, whatever its drive type.
        if (fileEntity.isRoot.not()) return@runBlocking fileRepository.getListItem(fileId)

        when (fileEntity.driveType) {
            DriveType.MY_DRIVE -> fileRepository.getListItem(fileId)
            // A SOLREZA_DRIVE or SHARE_DRIVE root without its drive id gives null, because the let
            // is skipped.
            DriveType.SOLREZA_DRIVE -> fileEntity.solrezaDriveId?.let { driveId ->
                solrezaDriveRepository.getListDataOrRequest(driveId, fileEntity.resourceLocation)
            }
            DriveType.SHARE_DRIVE -> fileEntity.syvaToId?.let { driveId ->
                syvaToRepository.getListDataOrRequest(driveId, fileEntity.resourceLocation)
            }
            DriveType.SHARED_FOLDER -> fileRepository.getListItem(fileId)
        }
    }

    fun createShareIntent(files: List<FileEntity>): Intent {
        val fileNamesList = files.map { it.fileName }
        val uriList = fileRepository.toShareUris(fileNamesList)

        // Group files by their FileType
        val groupedByType = files.groupBy { it.fileType }

        // Determine the MIME type
        val type = if (groupedByType.keys.size == 1) {
            val fileType = groupedByType.keys.first()
            when {
                // With a single FileType key, a group of size one means exactly one file was
                // passed, so its extension picks the exact MIME type.
                groupedByType[fileType]?.size == 1 -> {
                    val singleFile = groupedByType[fileType]!!.first() // Get the single FileEntity
                    val extension = FilenameUtils.getExtension(singleFile.fileName) // Get the extension
                    TransferUtils.getMimeType(extension)
                }
                fileType == FileType.IMAGE -> {
                    "image/*"
                }
                fileType == FileType.VIDEO -> {
                    "video/*"
                }
                else -> {
                    "*/*"
                }
            }
        } else {
            "*/*"
        }

        val intent = Intent()
        // The action depends on how many URIs toShareUris returned, not on the number of files.
        // Exactly one URI uses ACTION_SEND with a single stream, and any other count, including
        // zero, uses ACTION_SEND_MULTIPLE with a list.
        if (uriList.size == 1) {
            intent.action = android.content.Intent.ACTION_SEND
            intent.putExtra(android.content.Intent.EXTRA_STREAM, uriList.first())
        } else {
            intent.action = android.content.Intent.ACTION_SEND_MULTIPLE
            intent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, ArrayList(uriList))
        }
        intent.type = type

        return intent
    }
}
