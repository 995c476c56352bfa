/*
 * Chooses a permission check for a member screen from saved navigation arguments and reports the
 * result only as side effects: OnReady or PermissionNotExist. The container's start block picks
 * the handler by detailType first and by ppType second. The sub-permission path starts two intents
 * at the same time. They share canEdit and parentPermission under a lock on the view model, so
 * whichever request finishes second sends OnReady carrying the parent permission.
 */
package share.member.gateway

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.drive.net.Result
import app.syvato.SyvaToRepository
import app.userdata.PermissionRepository
import com.rennedex.works.drive.ui.share.member.MemberActivity.DetailType
import com.rennedex.works.drive.ui.share.member.view.ParentPermissionType
import drive.repository.mysharefolder.MyShareFolderRepository
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import app.permission.FilePermission

internal class GatewayMemberViewModel(
    private val syvaToRepository: SyvaToRepository,
    private val permissionRepository: PermissionRepository,
    private val myShareFolderRepository: MyShareFolderRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel(), ContainerHost<GatewayMemberState, PermissionState> {

    private val detailType = savedStateHandle.get<DetailType>("detailType")
    /**
     * A missing location becomes 0 and is passed unchanged to each repository call.
     */
    private val resourceLocation = savedStateHandle.get<Int>("resourceLocation") ?: 0
    private val dependencyId = savedStateHandle.get<String>("dependencyId")
    private val ppType = savedStateHandle.get<ParentPermissionType>("ppType")

    /**
     * These two fields coordinate the two sub-permission intents, and that flow reads and writes
     * them only inside synchronized blocks on this instance.
     */
    var canEdit = false
    var parentPermission: FilePermission? = null

    override val container = container<GatewayMemberState, PermissionState>(GatewayMemberState()) {
        // Without an id, setup ends with PermissionNotExist before any request is made.
        if (dependencyId == null) {
            intent { postSideEffect(PermissionState.PermissionNotExist) }
            return@container
        }
        when {
            // detailType takes precedence over ppType. For example, a null detailType with ppType
            // MY_FOLDER_VIEW goes to handleMyFolder.
            detailType == DetailType.EDIT_MASTER -> dependencyId.handleMaster()
            detailType == DetailType.EDIT_SUB_PERMISSION -> dependencyId.handleSubPermissionFolder()
            ppType == ParentPermissionType.MY_FOLDER_EDIT || ppType == ParentPermissionType.MY_FOLDER_VIEW -> dependencyId.handleMyFolder()
            else -> intent { postSideEffect(PermissionState.PermissionNotExist) }
        }
    }

    /**
     * 내 폴더를 EDIT권한 컨트롤을 하기 위함
     */
    private fun String.handleMyFolder() {
        intent {
            when (val result = myShareFolderRepository.requestShare(this@handleMyFolder)) {
                is Result.Success -> {
                    // 공유수신
                    val resourceShare = result.result
                    // A successful share request only signals readiness, so OnReady carries null
                    // here.
                    postSideEffect(PermissionState.OnReady(null))
                }
                is Result.Failure -> {
                    postSideEffect(PermissionState.PermissionNotExist)
                }
            }
        }
    }

    /**
     * 마스터권한 컨트롤을 하기 위함
     */
    private fun String.handleMaster() = intent {
        // 공유드라이브 유형 권한이 아닐사 방어 코드
        if (ppType != ParentPermissionType.SHARE_DRIVE) {
            // handleMaster is chosen by detailType alone, so this check rejects every parent type
            // except a share drive.
            postSideEffect(PermissionState.PermissionNotExist)
            return@intent
        }
        when (val result = syvaToRepository.getSyvaTo(
            resourceLocation,
            this@handleMaster
        )) {
            is Result.Success -> {
                val syvaTo = result.result
                postSideEffect(PermissionState.OnReady(null))
            }
            is Result.Failure -> {
                postSideEffect(PermissionState.PermissionNotExist)
            }
        }
    }

    /**
     * 세부권한 조율하기 위함
     */
    private fun String.handleSubPermissionFolder() {
        intent {
            // A null parent permission ends this branch with PermissionNotExist. A non-null one is
            // stored unless the other intent has already set canEdit.
            permissionRepository.requestParentPermission(this@handleSubPermissionFolder, resourceLocation)
                ?.let { permission ->
                    val ready = synchronized(this@GatewayMemberViewModel) {
                        if (!canEdit) parentPermission = permission
                        canEdit
                    }
                    // ready is true only when the permission request succeeded first, so this
                    // intent sends OnReady itself.
                    if (ready) {
                        postSideEffect(PermissionState.OnReady(permission))
                    }
                } ?: postSideEffect(PermissionState.PermissionNotExist)
        }
        intent {
            when (val result =
                permissionRepository.requestPermission(this@handleSubPermissionFolder, resourceLocation)) {
                is Result.Success -> {
                    val permission = result.result
                    // If the parent permission has already arrived, this intent sends OnReady with
                    // it. Otherwise it sets canEdit so the parent intent sends OnReady later.
                    // Either order gives exactly one OnReady.
                    synchronized(this@GatewayMemberViewModel) { parentPermission ?: run { canEdit = true; null } }
                        ?.let { postSideEffect(PermissionState.OnReady(it)) }
                }
                is Result.Failure -> {
                    // After a failure here canEdit stays false, so the parent intent only stores
                    // its permission and sends nothing.
                    postSideEffect(PermissionState.PermissionNotExist)
                }
            }
        }
    }

}
