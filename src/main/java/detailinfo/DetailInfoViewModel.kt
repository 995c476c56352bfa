/*
 * Holds the state of the detail page's info tab and applies updates through reducer objects
 * invoked with the current Syntax. Starting the container runs requestFileInfo. That call loads
 * the file named by the screen's extras, then fetches drive-specific members or settings by the
 * file's drive type. Lock state, image or video metadata, path and folder capacity come from
 * separate intents the screen calls. The file must load first, since several of these steps read
 * it.
 */
package detailinfo

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.drive.net.Result
import app.userdata.UserDataRepository
import com.rennedex.works.drive.R
import com.rennedex.works.drive.common.api.model.Member
import com.rennedex.works.drive.common.api.model.ResourceFile
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.FileType
import detail.DetailRepository
import drive.api.UserApi
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.Syntax
import org.orbitmvi.orbit.viewmodel.container

/**
 * The detail page's info tab: loads the file named by the screen's extras and the lock, path, share
 * and drive information beside it, each through the reducers of this package.
 */
class DetailInfoViewModel(
    savedStateHandle: SavedStateHandle,
    val detailRepository: DetailRepository,
    val userDataRepository: UserDataRepository,
    private val userApi: UserApi,
    application: Application,
) : AndroidViewModel(application), ContainerHost<DetailInfoViewScreenState, UiMessage> {

    /**
     * The application context outlives the screen, so it can be kept beyond the activity.
     */
    val appContext: Context
        get() = getApplication<Application>().applicationContext

    /**
     * Missing extras fall back to an empty id, location 0 and MY_DRIVE.
     */
    val fileId: String = savedStateHandle.get<String>("extra_file_id") ?: ""
    val resourceLocation: Int = savedStateHandle.get<Int>("extra_resLocation") ?: 0
    val driveType: DriveType = savedStateHandle.get<DriveType>("extra_drive_type") ?: DriveType.MY_DRIVE

    /**
     * This is set only when the file info request succeeds, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var file: ResourceFile
        private set

    /**
     * This is filled only on the share drive path; it stays null elsewhere or when the user
     * request fails.
     */
    var userId: String? = null
        private set

    /**
     * The first state carries the extra's drive type before anything loads.
     */
    override val container = container<DetailInfoViewScreenState, UiMessage>(
        DetailInfoViewScreenState(driveType = driveType),
    ) { requestFileInfo() }

    private suspend fun Syntax<DetailInfoViewScreenState, UiMessage>.requestFileInfo() {
        // FileInfoStarted is applied before the request.
        FileInfoStarted()(this)
        ShowProgressUpdate(true)
        when (val result = detailRepository.getFileInfo(fileId, resourceLocation)) {
            is Result.Success -> {
                // The file is stored before FileInfoUpdate and requestDriveInfo, which read it.
                file = result.result
                FileInfoUpdate(this@DetailInfoViewModel, file)(this)
                // This reducer is applied to viewModelScope rather than to this Syntax.
                SharedInfoUpdate(this, this@DetailInfoViewModel)(viewModelScope)
                requestDriveInfo()
            }
            is Result.Failure -> ShowToastMessage(R.string.common_error_message_etc_error)
        }
        ShowProgressUpdate(false)
    }

    private suspend fun Syntax<DetailInfoViewScreenState, UiMessage>.requestDriveInfo() {
        // The branch follows the loaded file's own drive type, not the drive type given in the
        // extras.
        when (file.driveTypeEnum) {
            DriveType.SHARE_DRIVE -> {
                // A null syvaToId is sent as an empty id, and a failed request ends here without a
                // user id or members.
                val syvaTo = (detailRepository.getSyvaTo(resourceLocation, file.syvaToId ?: "", null, "members") as? Result.Success)?.result
                    ?: return
                // The user id comes from getUser(null), and a failure leaves it null.
                userId = (userApi.getUser(null) as? Result.Success)?.result?.userId
                SyvaToInfoUpdate(this@DetailInfoViewModel, syvaTo.members.orEmpty(), syvaTo)
            }
            DriveType.SOLREZA_DRIVE -> {
                // A file with no drive id ends here. The two requests below are independent, and
                // each failure skips only its own update.
                val driveId = file.solrezaDriveId ?: return
                (detailRepository.getSolrezaDrive(driveId, resourceLocation) as? Result.Success)?.let {
                    SolrezaDriveInfoUpdate(this@DetailInfoViewModel, it.result)(this)
                }
                (detailRepository.getSolrezaDriveExpanded(driveId, resourceLocation) as? Result.Success)?.let {
                    // Null members count as an empty list, giving a first id of "" and a count of
                    // 0.
                    val members = it.result.members.orEmpty()
                    SolrezaDriveMembersUpdate(accessFirstMemberId(members), members.size, it.result)(this)
                }
            }
            DriveType.SHARED_FOLDER -> {
                // Without a shared folder id there is nothing to fetch.
                val folderId = file.sharedFolderMetaData?.sharedFolderId ?: return
                (detailRepository.getSharedFolder(resourceLocation, folderId) as? Result.Success)?.result?.let {
                    val members = it.members.orEmpty()
                    SharedMemberUpdate(accessFirstMemberId(members), members.size, it)
                }
            }
            // A file in my drive needs no further information.
            DriveType.MY_DRIVE -> Unit
        }
    }

    /** The first member's id, or an empty text when there is none. */
    fun accessFirstMemberId(members: List<Member>): String = members.firstOrNull()?.id ?: ""

    fun requestLockInfo(fileId: String, resourceLocation: Int) = intent {
        when (val result = detailRepository.fetchFileStatus(fileId, resourceLocation)) {
            is Result.Success -> LockInfoUpdate(result.result)(this)
            is Result.Failure -> UpdateLockInfoState(false)
        }
    }

    /**
     * Width and height are stored as text, and an absent value stays null.
     */
    fun accessRequestImageMetaData(fileId: String, resourceLocation: Int) = intent {
        (detailRepository.fetchFileContent(fileId, resourceLocation) as? Result.Success)?.result?.let { meta ->
            reduce {
                state.copy(imageWidth = meta.width?.toString(), imageHeight = meta.height?.toString(), takeDate = meta.createdTime)
            }
        }
    }

    /**
     * Same fields as the image metadata, but read from the file's raw record.
     */
    fun accessRequestVideoMetaData(fileId: String, resourceLocation: Int) = intent {
        (detailRepository.getFileRaw(fileId, resourceLocation) as? Result.Success)?.result?.let { meta ->
            reduce {
                state.copy(imageWidth = meta.width?.toString(), imageHeight = meta.height?.toString(), takeDate = meta.createdTime)
            }
        }
    }

    /**
     * This uses the given file's location and id rather than the screen's extras. Note that
     * fetchFile takes location first, while fetchFileMeta takes the id first.
     */
    fun accessRequestGetPath(file: ResourceFile) = intent {
        (detailRepository.fetchFile(file.resourceLocation, file.fileId) as? Result.Success)?.let {
            PathUpdate(this@DetailInfoViewModel, it.result)(this)
        }
        if (file.isFolder) {
            // The loading flag frames the capacity request. A failure stores a null capacity and
            // still clears the flag.
            reduce { state.copy(folderCapacityLoading = true) }
            val size = (detailRepository.fetchFileMeta(file.fileId, file.resourceLocation) as? Result.Success)?.result?.fileSize
            reduce { state.copy(folderCapacity = size, folderCapacityLoading = false) }
        }
    }

    /** Locks or unlocks the file; the cached entry follows in the repository. */
    fun setLock(lock: Boolean) = intent {
        // The start reducer is applied only for an unlock.
        if (!lock) SetLockStarted()(this)
        val result = if (lock) {
            detailRepository.requestSetLock(resourceLocation, fileId)
        } else {
            detailRepository.setUnlock(resourceLocation, fileId)
        }
        when (result) {
            is Result.Success -> {
                UpdateLockInfoState(lock)
                // Only a successful lock, not an unlock, shows its message and reloads the lock
                // info.
                if (lock) {
                    SetLockMessageFlow()
                    requestLockInfo(fileId, resourceLocation)
                }
            }
            is Result.Failure -> SetLockResultMessageFlow(R.string.common_error_message_etc_error)
        }
    }

    /** "folder" or "file", for the screen's event log. */
    fun getItemTypeName(): String = if (container.stateFlow.value.fileType == FileType.FOLDER) "folder" else "file"
}
