/*
 * Holds the scheme dialog state in an Orbit container, starting with both flags false. Each method
 * sets one flag through intent and reduce; nothing here clears a flag again.
 */
package scheme

import androidx.lifecycle.ViewModel
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

class SchemeScreenViewModel : ViewModel(), ContainerHost<SchemeScreenViewState, Any> {

    override val container = container<SchemeScreenViewState, Any>(SchemeScreenViewState())

    fun showUpdateDialog() {
        intent {
            reduce {
                state.copy(
                    showUpdateDlg = true
                )
            }
        }
    }

    fun showBadRequestDialog() {
        intent {
            reduce {
                state.copy(
                    showBadRequestDlg = true
                )
            }
        }
    }
}
