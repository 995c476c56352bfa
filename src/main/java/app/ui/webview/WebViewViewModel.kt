/*
 * Exposes WebViewState through an Orbit container with no side effects. On container creation it
 * reads the first stored text copy setting and writes it into state, so the UI sees the default
 * false until that read completes.
 */
package app.ui.webview

import androidx.lifecycle.ViewModel
import app.userdata.UserDataRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

class WebViewViewModel(
    private val userDataRepository: UserDataRepository,
) : ViewModel(), ContainerHost<WebViewState, Nothing> {
    override val container: Container<WebViewState, Nothing> = container(
        WebViewState(),
        onCreate = { loadData() }
    )

    private fun loadData(): Job {
        return intent {
            // Only the first emission is taken, so later changes to the setting are not reflected
            // here.
            val useTextCopy = userDataRepository.getUseTextCopy().first()
            reduce {
                state.copy(
                    useTextCopy = useTextCopy,
                )
            }
        }
    }
}
