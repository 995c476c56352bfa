/*
 * Runs as a WorkManager coroutine job that downloads one file into the app's offline_access folder
 * and reports where it was written. doWork reads the name and URL from the input data and fails at
 * once if either is missing. It then calls downloadFile, which streams the response body to disk.
 * On success it returns the file's URI under KEY_FILE_URI, and any thrown error becomes
 * Result.failure(), which WorkManager does not retry.
 */
package com.rennedex.works.drive.common.transfer.worker

import android.content.Context
import android.net.Uri
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import api.wrappers.FileApiService
import java.io.File
import java.io.FileOutputStream
import retrofit2.HttpException
import timber.log.Timber

/**
 * 오프라인 다운로드를 위한 클래스
 *
 */
class OfflineDownloadWorker(
    private val context: Context,
    private val workerParameters: WorkerParameters,
    private val apiClient: FileApiService
): CoroutineWorker(context.applicationContext, workerParameters) {

    /**
     * Returns the file written. Stream failures are logged here and rethrown to the caller; an existing
     * file of the same name is truncated.
     */
    private suspend fun downloadFile(url: String, filename: String): File {
        try {
            // The offline_access directory is not created here, so it must already exist or
            // FileOutputStream throws.
            val offlineFile = File( context.filesDir.absolutePath + "/" + "offline_access", filename)
            apiClient.getFileByUrl(url).byteStream().use { inputStream ->

                FileOutputStream(offlineFile).use { outputStream ->
                    val buffer = ByteArray(4096)
                    var reader: Int
                    // read returns -1 at end of stream, and each pass writes only the count
                    // actually read, so a short last chunk is not padded.
                    while ((inputStream.read(buffer).also { reader = it }) != -1) {
                        outputStream.write(buffer, 0, reader)
                    }
                    outputStream.flush()
                }
            }
            return offlineFile
        } catch (e: HttpException) {
            Timber.e(e, "download fail. errorCode : ${e.code()}")
            throw e
        } catch (e: Exception) {
            Timber.e(e, "download fail")
            throw e
        }
    }

    override suspend fun doWork(): Result {
        Timber.d("OfflineDownloadWorker Download doWork")

        val filename = workerParameters.inputData.getString(KEY_FILE_NAME)
        // A missing URL or file name ends the work as a failure before any network call.
        val url = workerParameters.inputData.getString(KEY_FILE_URL) ?: return Result.failure()

        if (filename == null) {
            return Result.failure()
        }

        return try{
            // Any exception rethrown by downloadFile, whether HTTP or I/O, reaches the outer catch
            // and becomes a failure.
            val result = Uri.fromFile(downloadFile(url, filename))
            try{
                Timber.d("OfflineDownloadWorker Download Success.")
                val outputData = workDataOf(KEY_FILE_URI to result.toString())
                Result.success(outputData)
            } catch (e: Exception) {
                Timber.e(e, "OfflineDownloadWorker Download fail. file name : %s, url : %s", filename, url)
                Result.failure()
            }
        } catch (e: Exception) {
                Timber.e(e, "OfflineDownloadWorker Download fail. file name : %s, url : %s", filename, url)
            Result.failure()
        }
    }

    companion object {
        private const val CHANNEL_NAME = "OfflineDownload"
        const val KEY_FILE_NAME = "fileName"
        const val KEY_FILE_URL = "fileUrl"
        /**
         * Output key under which doWork publishes the downloaded file's URI string.
         */
        const val KEY_FILE_URI = "fileUri"
    }
}
