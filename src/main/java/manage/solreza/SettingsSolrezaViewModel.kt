/*
 * Loads the co-editing drive in the container's start-up intent, fills the screen state from it,
 * and keeps the loaded entity in drive as the baseline for the Confirm button. Toggle actions
 * change the checked options and recompute isConfirmEnabled against that baseline. Confirm sends
 * both options to the server, and only on success writes them to the local database and posts
 * Finish. A failed update puts an ErrorHandler in state whose callback clears it again.
 */
package manage.solreza

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.drive.SolrezaDriveRepository
import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.request.UpdateSolrezaDriveRequestBody
import com.rennedex.works.drive.database.DriveDatabase
import com.rennedex.works.drive.database.model.SolrezaDriveEntity
import com.rennedex.works.drive.support.utils.ErrorHandler
import drive.api.SolrezaDriveApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

/**
 * The co-editing drive's settings screen (SettingsSolrezaScreen): its name, the link option (shown
 * when the domain allows public links on co-editing drives) and the upload notification option.
 * Confirm is enabled once an option differs from the stored drive.
 */
data class SettingsSolrezaState(
    val name: String? = null,
    val isLinkOptionVisible: Boolean = false,
    val isLinkOptionChecked: Boolean = false,
    val isNotificationChecked: Boolean = false,
    val isConfirmEnabled: Boolean = false,
    val event: ErrorHandler? = null,
)

sealed class SettingsSolrezaAction {
    data object Close : SettingsSolrezaAction()
    data object Confirm : SettingsSolrezaAction()
    data class ChangeLinkOption(val checked: Boolean) : SettingsSolrezaAction()
    data class ChangeNotificationOption(val checked: Boolean) : SettingsSolrezaAction()
}

sealed class SettingsSolrezaSideEffect {
    data object Finish : SettingsSolrezaSideEffect()
}

class SettingsSolrezaViewModel(
    private val repository: SolrezaDriveRepository,
    private val api: SolrezaDriveApi,
    private val db: DriveDatabase,
    savedStateHandle: SavedStateHandle,
) : ViewModel(), ContainerHost<SettingsSolrezaState, SettingsSolrezaSideEffect> {

    // The extras ManageSolrezaActivity.createIntent writes (FILE_ID, RESOURCE_LOCATION). The more
    // sheet of a drive's root folder writes the root's file id there: the drive is the one whose
    // root it is, else the id is the drive's own.
    private var solrezaDriveId: String = savedStateHandle["solrezaDriveId"] ?: ""
    private val resourceLocation: Int? = savedStateHandle["resourceLocation"]

    /** The drive as stored; the options are compared with it. */
    private var drive: SolrezaDriveEntity? = null

    override val container: Container<SettingsSolrezaState, SettingsSolrezaSideEffect> =
        container(SettingsSolrezaState()) {
            intent {
                // The resolved id is written back before loading, so the later server update and
                // database write use the drive id rather than a root file id.
                solrezaDriveId = repository.findSolrezaDriveByFileId(solrezaDriveId) ?: solrezaDriveId
                // A null drive ends the intent here: the state keeps its defaults and drive stays
                // null, so Confirm stays disabled and the Confirm action does nothing.
                val loaded = repository.getSolrezaDriveOrRequest(solrezaDriveId, resourceLocation) ?: return@intent
                drive = loaded
                // isConfirmEnabled is not recomputed here; the options equal the stored values at
                // this point, so its default false is correct. Any null in the domainSetting chain
                // hides the link option.
                reduce {
                    state.copy(
                        name = loaded.solrezaDriveName,
                        isLinkOptionVisible = loaded.domainSetting?.solrezaDriveLink?.usePublicLink == true,
                        isLinkOptionChecked = loaded.useLink,
                        isNotificationChecked = loaded.sendUploadNotification,
                    )
                }
            }
        }

    /**
     * Example: stored useLink true and notification false. Unticking the link gives true != false,
     * so Confirm is enabled; ticking it again makes both equal, so it is disabled. With no loaded
     * drive, it is false.
     */
    private fun SettingsSolrezaState.withConfirm(): SettingsSolrezaState = copy(
        isConfirmEnabled = drive?.let {
            it.useLink != isLinkOptionChecked || it.sendUploadNotification != isNotificationChecked
        } ?: false
    )

    fun onAction(action: SettingsSolrezaAction) {
        when (action) {
            // Close finishes without saving, even when options were changed.
            SettingsSolrezaAction.Close -> intent { postSideEffect(SettingsSolrezaSideEffect.Finish) }
            is SettingsSolrezaAction.ChangeLinkOption ->
                intent { reduce { state.copy(isLinkOptionChecked = action.checked).withConfirm() } }
            is SettingsSolrezaAction.ChangeNotificationOption ->
                intent { reduce { state.copy(isNotificationChecked = action.checked).withConfirm() } }
            SettingsSolrezaAction.Confirm -> intent {
                val stored = drive ?: return@intent
                // Both current checkbox values are sent, even when only one of them changed.
                val body = UpdateSolrezaDriveRequestBody(state.isLinkOptionChecked, state.isNotificationChecked)
                // The resource location comes from the stored entity, not from the saved-state
                // extra.
                when (val result = api.updateSolrezaDrive(stored.resourceLocation, solrezaDriveId, body)) {
                    is Result.Success -> {
                        // The local row gets the same values the server accepted. The drive
                        // baseline is not updated, since the screen finishes right after.
                        withContext(Dispatchers.IO) {
                            db.solrezaDriveDao().updateSolrezaSettings(
                                solrezaDriveId, state.isLinkOptionChecked, state.isNotificationChecked
                            )
                        }
                        postSideEffect(SettingsSolrezaSideEffect.Finish)
                    }
                    is Result.Failure -> reduce {
                        // The callback starts a new intent that clears event, dismissing the
                        // error. The checked options stay as the user left them, so Confirm can be
                        // tried again.
                        state.copy(event = ErrorHandler.create(result.errorResponse.code) {
                            intent { reduce { state.copy(event = null) } }
                        })
                    }
                }
            }
        }
    }
}
