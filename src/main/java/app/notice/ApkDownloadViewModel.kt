/*
 * Downloads an APK through the system DownloadManager and reports progress and completion to the
 * UI as Orbit side effects. downloadApk first opens an OkHttp request only to read the response
 * headers. enqueueFromResponse then hands the URL to DownloadManager and stores the returned id in
 * downloadId. postProgress is polled every half second until that download succeeds or fails,
 * after which installApkAfterDownloaded exposes the finished file through fileUri and posts
 * Install. downloadId is the shared handle: polling, installing and cancelDownload all act on the
 * most recently enqueued download, so the enqueue must happen first.
 */
package app.notice

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.lifecycle.ViewModel
import app.R
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.Syntax
import org.orbitmvi.orbit.viewmodel.container

@SuppressLint("StaticFieldLeak")
class ApkDownloadViewModel(val context: Context) :
            ViewModel(), ContainerHost<ApkInstallState, ApkInstallEvent> {

    private val downloadManager : DownloadManager = context.getSystemService(
        Context.DOWNLOAD_SERVICE) as DownloadManager
    /**
     * Stays 0 until the first enqueue, and each downloadApk call overwrites it, so cancel and
     * polling only ever follow the latest download.
     */
    private var downloadId : Long = 0
    /**
     * Stays null until a download finishes successfully, then holds the FileProvider content URI
     * that the Install event's handler reads.
     */
    var fileUri : Uri? = null

    override val container: Container<ApkInstallState, ApkInstallEvent> = container(ApkInstallState())

    /**
     * The response supplies only the Content-Disposition header; DownloadManager fetches the file
     * again on its own from downloadUrl.
     */
    private fun enqueueFromResponse(response: Response, downloadUrl : String) {
        var downloadFileName = "update_app.apk"
        response.header("Content-Disposition")?.let {
            val key = "filename=\""
            // Takes the text between filename=" and the next quote, then keeps what follows the
            // last / or \, so filename="a/b\c.apk" gives c.apk; a header without the key yields an
            // empty string.
            val headerFileName = it.substringAfter(key, "").substringBefore("\"")
                .substringAfterLast('/').substringAfterLast('\\')
            // Blank, "." and ".." names keep the default name, so the file always lands directly
            // in the public Downloads directory.
            if (headerFileName.isNotBlank() && headerFileName != "." && headerFileName != "..") {
                downloadFileName = headerFileName
            }
        }
        val request = DownloadManager.Request(Uri.parse(downloadUrl))
            .setTitle(context.getString(R.string.work_download_works_installer_download_ing))
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setAllowedOverMetered(true)
            .setAllowedOverRoaming(true)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                downloadFileName)
        // This id is the key for every later query, progress report and removal.
        downloadId = downloadManager.enqueue(request)
    }

    /**
     * Posts nothing unless the row for downloadId exists with a successful status; the local file
     * path is then wrapped by FileProvider so it can be shared as a content URI.
     */
    private suspend fun installApkAfterDownloaded(container: Syntax<ApkInstallState, ApkInstallEvent>, context : Context) {
        downloadManager.query(DownloadManager.Query().setFilterById(downloadId))?.use {
            if (it.moveToFirst() && DownloadManager.STATUS_SUCCESSFUL == it.getInt(it.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                val downloadUri = it.getString(it.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)).toUri()
                val downloadFileUri =
                    FileProvider.getUriForFile(
                        context,
                        "com.rennedex.works.drive.line.file.provider",
                        File(downloadUri.path)
                    )

                // fileUri is assigned before Install is posted, so whoever handles the event
                // already sees the new URI.
                fileUri = downloadFileUri
                container.postSideEffect(ApkInstallEvent.Install)
            }
        }
    }

    /**
     * Returns true while the status is neither successful nor failed, so pending, running or
     * paused downloads keep the caller's loop going. The percentage is computed in Long
     * arithmetic, e.g. 2,500,000 of 10,000,000 bytes gives 25. If the row is gone, for example
     * after cancelDownload, it returns false.
     */
    private suspend fun postProgress(container: Syntax<ApkInstallState, ApkInstallEvent>) : Boolean {
        var isDownloadProgress = false
        val query = DownloadManager.Query()
        query.setFilterById(downloadId)
        downloadManager.query(query).use {
            if (it.moveToFirst()) {
                val downloadByeSoFar: Int =
                    it.getInt(it.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                val totalSize: Int = it.getInt(it.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                val status = it.getInt(it.getColumnIndex(DownloadManager.COLUMN_STATUS))
                isDownloadProgress = status != DownloadManager.STATUS_SUCCESSFUL &&
                    status != DownloadManager.STATUS_FAILED


                val percent: Int = ((downloadByeSoFar * 100L) / totalSize).toInt()

                container.postSideEffect(ApkInstallEvent.ShowProgressDlg(true, percent))

            }

        }
        // The sleep paces polling at one query per half second; an interrupt is only logged, and
        // the method still returns its result.
        try {
            Thread.sleep(500)
        } catch ( e : InterruptedException) {
            e.printStackTrace()
        }
        return isDownloadProgress
    }

    /**
     * Removing the download makes the next poll find no row, which ends the loop in downloadApk.
     */
    fun cancelDownload() {
        downloadManager.remove(downloadId)
    }

    fun downloadApk(downloadLink: String) {
        // The whole flow runs in one Orbit intent, and execute blocks while the headers are
        // fetched.
        intent {
            val httpClient = OkHttpClient()
            var isDownloadProgress: Boolean
            val request: Request = Request.Builder().url(downloadLink).build()
            // use keeps the response open until polling and the install check are done, then
            // closes it.
            httpClient.newCall(request).execute().use { response ->
                enqueueFromResponse(response, downloadLink)
                // poll the download until it has finished
                do {
                    isDownloadProgress = postProgress(this)
                } while (isDownloadProgress)
                intent {
                    postSideEffect(ApkInstallEvent.ShowProgressDlg(false, 0))
                }
                // Runs whether the download succeeded, failed or was cancelled; only a success
                // leads to Install.
                installApkAfterDownloaded(this, context)
            }
        }
    }

}
