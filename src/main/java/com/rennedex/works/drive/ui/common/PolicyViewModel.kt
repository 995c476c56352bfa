package com.rennedex.works.drive.ui.common

import androidx.lifecycle.ViewModel
import app.userdata.UserDataRepository
import kotlinx.coroutines.flow.combine
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

/**
 * The domain's transfer and drive policy as the transfer screens read it: the USE_UPLOAD and
 * USE_DOWNLOAD flags gate retries and retry-all, the drive flags gate opening a file or its folder;
 * the viewers block the RESTRICTED_EXTENSIONS.
 */
data class PolicyState(
    val isUploadAllowed: Boolean = false,
    val isDownloadAllowed: Boolean = false,
    val isFolderAccessible: Boolean = false,
    val isMyDriveAccessible: Boolean = false,
    val restrictedExtensions: Set<String> = emptySet(),
)

class PolicyViewModel(
    private val userDataRepository: UserDataRepository,
) : ViewModel(), ContainerHost<PolicyState, Nothing> {
    override val container: Container<PolicyState, Nothing> = container(PolicyState())

    init {
        intent {
            combine(
                userDataRepository.getUseUpload(),
                userDataRepository.getUseDownload(),
                userDataRepository.getUseDrive(),
                userDataRepository.getUsePrivateFolder(),
                userDataRepository.getRestrictedExtensions(),
            ) { upload, download, folder, myDrive, restricted ->
                PolicyState(upload, download, folder, myDrive, restricted)
            }.collect { policy -> reduce { policy } }
        }
    }
}
