/*
 * Shows storage quota figures through an Orbit container. When the container is created, it starts
 * two intents: one reads the stored quotas into state, and the other asks the repository to
 * refresh the quota and then reads the values again.
 */
package settings2

import androidx.lifecycle.ViewModel
import app.userdata.UserDataRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

class SettingsStorageViewModel(
    private val userDataRepository: UserDataRepository
) : ContainerHost<SettingsStorageState, SettingsStorageSideEffect>, ViewModel() {

    override val container = container<SettingsStorageState, SettingsStorageSideEffect>(SettingsStorageState()) {
        loadData()
        requestQuota()
    }

    private fun loadData(): Job {
        return intent {
            // first() takes only the current value of each flow, so later repository changes reach
            // state only when loadData runs again.
            val used = userDataRepository.getUsedQuota().first()
            val file = userDataRepository.getFileQuota().first()
            val revision = userDataRepository.getRevisionQuota().first()
            val trash = userDataRepository.getTrashQuota().first()
            val unused = userDataRepository.getUnusedQuota().first()

            // All five values go into one reduce, so observers never see a partly updated set.
            reduce {
                state.copy(
                    usedQuota = used,
                    fileQuota = file,
                    revisionQuota = revision,
                    trashQuota = trash,
                    unusedQuota = unused,
                )
            }
        }
    }

    // Asks the repository to refresh the quota, then reloads the stored values.
    private fun requestQuota(): Job {
        return intent {
            userDataRepository.requestQuota()
            // loadData starts its own intent, and its Job is not joined here.
            loadData()
        }
    }
}
