/*
 * Reads the bundled license.txt asset once, when the Orbit container is first created, and puts
 * its whole text into the screen state; no side effects are posted.
 */
package settings2

import android.content.Context
import androidx.lifecycle.ViewModel
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

class SettingsLicensesViewModel(
    private val context: Context
) : ContainerHost<SettingsLicensesState, Nothing>, ViewModel() {
    override val container: Container<SettingsLicensesState, Nothing> = container(SettingsLicensesState()) {

        startLoadLicences()
    }

    private fun startLoadLicences() = intent {
        // use closes the reader even if readText throws, and an unreadable asset ends the intent
        // before reduce runs.
        val licenseString = context.assets
            .open("license.txt")
            .bufferedReader()
            .use { it.readText() }

        reduce {
            state.copy(licensesString = licenseString)
        }
    }
}
