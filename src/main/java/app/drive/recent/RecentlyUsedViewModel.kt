/*
 * Turns the user's recent-action history into a filtered list of files and handles taps on those
 * files through an Orbit MVI container. recentFiles combines the private-folder setting, the
 * message setting and the recent actions, resolves the recent entries into file entities, and
 * hides MY_DRIVE or SOLREZA_DRIVE files whose setting is off. Because it uses mapLatest, a change
 * to any input cancels a lookup that is still running. onAction reads the same two settings again
 * when a file is tapped, then reports the result as state or as a side effect.
 */
package app.drive.recent

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.base.FileRepository
import app.base.RecentActionStore
import app.drive.list.BasicFileData
import app.inject.LogHolder
import app.userdata.UserDataRepository
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.database.model.toFileInfo
import com.rennedex.works.drive.support.utils.ErrorHandler
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapLatest
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

class RecentlyUsedViewModel(
    private val fileRepository: FileRepository,
    private val recentActionRepository: RecentActionStore,
    private val userDataRepository: UserDataRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel(), ContainerHost<RecentlyUsedState, RecentlyUsedEvent> {

    /**
     * Access errors are kept in state, while navigation and the disabled-drive error are sent as
     * one-shot side effects.
     */
    override val container: Container<RecentlyUsedState, RecentlyUsedEvent> =
        container(RecentlyUsedState())

    val recentFiles = combine(
        userDataRepository.getUsePrivateFolder(),
        userDataRepository.getUseMessage(),
        recentActionRepository.observeRecentActions()
    ) { usePrivateFolder, useMessage, recentFileDatas ->
        RecentData(usePrivateFolder, useMessage, recentFileDatas)
    }.mapLatest { (usePrivateFolder, useMessage, recentFileDatas) ->
        // Hide files from drives the user has turned off
        fileRepository.getFilesByDataOrRequest(recentFileDatas).filterNot { fileEntity ->
            when {
                // SOLREZA_DRIVE visibility follows the message setting, not a drive setting of its
                // own.
                useMessage.not() && fileEntity.driveType == DriveType.SOLREZA_DRIVE -> true
                // MY_DRIVE visibility follows the private-folder setting; SHARED_FOLDER and
                // SHARE_DRIVE files are always kept.
                usePrivateFolder.not() && fileEntity.driveType == DriveType.MY_DRIVE -> true
                else -> false
            }
        }
    }

    fun onAction(action: RecentClickEvent) {
        when (action) {
            is RecentClickEvent.OnClickRecentlyUsedItem -> intent {
                if (action.fileEntity.permissionType == PermissionType.NONE) {
                    reduce {
                        // The error stays in state until the lambda given here runs and clears it
                        // in a new intent.
                        state.withError(ErrorHandler.create("ACCESS_DENIED") {
                            intent {
                                reduce { state.withError(null) }
                            }
                        })
                    }
                } else {
                    // This when is exhaustive over DriveType, so each new drive type needs a
                    // branch here; first() reads the current setting once.
                    val enabled = when (action.fileEntity.driveType) {
                        DriveType.MY_DRIVE -> userDataRepository.getUsePrivateFolder().first()
                        DriveType.SHARED_FOLDER -> true
                        DriveType.SHARE_DRIVE -> true
                        DriveType.SOLREZA_DRIVE -> userDataRepository.getUseMessage().first()
                    }
                    if (enabled) {
                        postSideEffect(RecentlyUsedEvent.OnFolderChanged(action.fileEntity.toFileInfo()))
                    } else {
                        postSideEffect(RecentlyUsedEvent.NoFolderInfoError)
                    }
                }

                // This event is tracked on every tap, including denied ones.
                LogHolder.track("Feature_location", "normal", "recent_folder")
            }
        }
    }

    /**
     * Bundles the three combined values so that mapLatest can destructure them.
     */
    private data class RecentData(
        val usePrivateFolder: Boolean,
        val useMessage: Boolean,
        val recentFileDatas: List<BasicFileData>
    )
}
