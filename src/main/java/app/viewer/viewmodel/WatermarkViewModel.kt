/*
 * Reads the watermark flag, company and email from the user data repository and exposes them as
 * Orbit state, with no side effects. Construction starts the load, so the state starts at defaults
 * and is replaced once; later repository changes are not seen, because each flow gives only its
 * first value.
 */
package app.viewer.viewmodel

import androidx.lifecycle.ViewModel
import app.userdata.UserDataRepository
import kotlinx.coroutines.flow.first
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

class WatermarkViewModel(private val userDataRepository: UserDataRepository) : ViewModel(), ContainerHost<WatermarkState, Nothing> {
    override val container: Container<WatermarkState, Nothing> = container(WatermarkState())

    init {
        loadUserData()
    }

    private fun loadUserData() {
        intent {
            // The three reads run one after another, and reduce runs only after all have returned,
            // so all three fields change in a single update.
            val useWatermark = userDataRepository.getUseWatermark().first()
            val company = userDataRepository.getCompany().first()
            val email = userDataRepository.getEmail().first()
            reduce {
                state.copy(useWatermark = useWatermark, company = company, email = email)
            }
        }
    }
}
