/*
 * Measures how many bytes the app's internal and external cache directories hold and clears them
 * on request, using Orbit MVI. The state carries the size and a progress flag, and side effects
 * report deletion progress. Creating the container runs the first size load.
 */
package settings2

import android.content.Context
import androidx.lifecycle.ViewModel
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import app.util.getTotalSize

internal class SettingsCacheViewModel(private val context: Context) : ViewModel(),
    ContainerHost<SettingsCacheState, DeleteStatus> {

    override val container: Container<SettingsCacheState, DeleteStatus> = container(
        SettingsCacheState()
    ) {
        loadCacheDirectorySize()
    }

    private fun loadCacheDirectorySize() = intent {
        val cacheDir = context.cacheDir
        val externalCacheDir = context.externalCacheDir
        // externalCacheDir is null when external storage is unavailable, so it counts as 0. For
        // example, 3000 internal bytes with no external dir give 3000.
        val totalSize = cacheDir.getTotalSize() +
                (externalCacheDir?.getTotalSize() ?: 0L)

        reduce {
            state.copy(cacheSize = totalSize)
        }
    }

    fun deleteCache() = intent {
        reduce {
            state.copy(showProgress = true)
        }
        postSideEffect(DeleteStatus.Deleting)

        val cacheDir = context.cacheDir
        cacheDir.deleteRecursively()

        context.externalCacheDir?.deleteRecursively()

        postSideEffect(DeleteStatus.Deleted)
        // Reloads the size so the shown figure reflects the emptied directories. This call is
        // itself an intent.
        loadCacheDirectorySize()

        reduce {
            state.copy(showProgress = false)
        }
    }
}
