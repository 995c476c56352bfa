package app.offlineaccess

import android.content.Context
import java.io.File
import timber.log.Timber

/**
 * Finds the local copies that offline access keeps in the app's "offline_access" folder
 * (OfflineDownloadWorker writes them there under the name it is given).
 */
class OfflineAccessHelper(private val context: Context) {

    private val offlineFolder: File
        get() = File(context.filesDir, "offline_access")

    /** The path of the stored copy named [fileId], or null when there is none. */
    fun getOfflineFilePath(fileId: String): String? =
        File(offlineFolder, fileId).takeIf { it.isFile }?.absolutePath

    fun onLifecycleEvent(event: String) {
        Timber.d("OfflineAccessHelper %s, folder exists %s", event, offlineFolder.isDirectory)
    }
}
