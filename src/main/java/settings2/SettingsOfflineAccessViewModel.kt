/*
 * Backs the offline-access settings screen through an Orbit container. On creation it starts three
 * intents, and each fills one state field: the free bytes on the data partition, the total size of
 * the offline-access folder in the app's files directory, and the stored mobile-data preference.
 * The setter persists a new preference and then mirrors it into state.
 */
package settings2

import android.os.Environment
import android.os.StatFs
import androidx.lifecycle.ViewModel
import app.util.getTotalSize
import app.userdata.SettingsPreferencesRepository
import kotlinx.coroutines.flow.first
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import ui.offline.viewmodel.OfflineAccessViewModel
import java.io.File

class SettingsOfflineAccessViewModel(
    private val settingsPreferencesRepository: SettingsPreferencesRepository,
) : ViewModel(), ContainerHost<SettingsOfflineAccessState, SettingsOfflineAccessSideEffect> {
    override val container = container<SettingsOfflineAccessState, SettingsOfflineAccessSideEffect>(
        initialState = SettingsOfflineAccessState()
    ) {
        // Each loader reduces with copy on the current state, so a loader that finishes later
        // keeps the fields set by the others.
        loadDeviceStorage()
        loadOfflineAccessFileSize()
        loadSettingsPreferences()
    }

    private fun loadDeviceStorage() = intent {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        reduce {
            state.copy(
                unusedDeviceStorage = stat.availableBytes
            )
        }
    }

    private fun loadOfflineAccessFileSize() = intent {
        // The size comes from getTotalSize on the offline-access folder.
        val size = File(settingsPreferencesRepository.context.filesDir, OfflineAccessViewModel.OFFLINE_ACCESS_FOLDER).getTotalSize()
        reduce {
            state.copy(
                usedDeviceStorage = size
            )
        }
    }

    private fun loadSettingsPreferences() = intent {
        // Only the current value is read, so later changes to the stored preference are not picked
        // up.
        val useMobileDataForOfflineFileAccess = settingsPreferencesRepository
            .useMobileDataForOfflineFileAccessFlow
            .first()
        reduce {
            state.copy(
                useMobileDataForOfflineFileAccess = useMobileDataForOfflineFileAccess
            )
        }
    }

    fun setUseMobileDataForOfflineFileAccess(value: Boolean) = intent {
        // The state changes only after this write returns, so if the write throws, the shown value
        // stays as it was.
        settingsPreferencesRepository.setUseMobileDataForOfflineFileAccess(value)
        reduce {
            state.copy(
                useMobileDataForOfflineFileAccess = value
            )
        }
    }
}
