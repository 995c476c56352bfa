/*
 * Manages the revision settings screen with Orbit. On creation it loads the cached revision flag
 * and keep period, then refreshes user data and loads them again. A toggle updates the state at
 * once and sends the change to the user API. It then posts a side effect for deletion or error,
 * and reloads user data in every case.
 */
package settings2

import androidx.lifecycle.ViewModel
import api.wrappers.UserApi
import app.drive.net.Result
import app.userdata.UserDataRepository
import com.rennedex.works.drive.common.api.model.request.UpdateUserRequest
import com.rennedex.works.drive.common.api.model.request.UpdateUserRequestBody
import kotlinx.coroutines.flow.first
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

class SettingsRevisionViewModel(
    private val userDataRepository: UserDataRepository,
    private val userApiClient: UserApi,
) : ContainerHost<SettingsRevisionState, RevisionDeleteResult>, ViewModel() {
    override val container: Container<SettingsRevisionState, RevisionDeleteResult> = container(SettingsRevisionState()) {
        launchLoadData()

        requestRevisionState()
    }

    private fun launchLoadData() = intent {
        // first() takes only the current value of each flow, so the intent finishes instead of
        // collecting forever.
        val enableRevision = userDataRepository.getUseRevision().first()
        val revisionPeriod = userDataRepository.getRevisionKeepPeriod().first()

        reduce {
            state.copy(
                useRevision = enableRevision,
                revisionPeriod = revisionPeriod
            )
        }
    }

    fun requestRevisionState() = intent {
        userDataRepository.requestUserData()

        launchLoadData()
    }

    fun requestSetUseRevision(value: Boolean) = intent {
        // The state changes before the request so the switch responds at once; the reload at the
        // end brings it back in line with the repository.
        reduce {
            state.copy(useRevision = value)
        }

        val updateUserRequestBody = UpdateUserRequestBody(
            UpdateUserRequest(
                useRevision = value
            )
        )

        when (val result = userApiClient.updateUser(updateUserRequestBody)) {
            is Result.Success -> {
                // A null drive or a true flag posts nothing; only an explicit false is reported as
                // deletion.
                if (result.result.drive?.useRevision == false) {
                    postSideEffect(RevisionDeleteResult.RevisionDeleted)
                }
            }
            is Result.Failure -> {
                // The error code and response go to the UI unchanged in the side effect.
                postSideEffect(RevisionDeleteResult.ToastError(result.code, result.errorResponse))
            }
        }

        requestRevisionState()
    }
}
