/*
 * Downloads, one at a time on the IO dispatcher, each transfer row whose status is PREPARE and
 * whose type is DOWNLOAD, and writes it under the public Downloads directory. For each row it
 * checks that the row still exists, that the name and URL are set, that the network is available
 * and that there is enough space. It then picks the target file, stores its name in the row and
 * copies the response stream while reporting progress. The row is looked up again after every
 * buffer read, so deleting the row stops the copy and removes the partial file. The result is
 * recorded as success, failure or pause, and failures are also passed to sendErrorLog.
 */
package com.rennedex.works.drive.common.transfer.worker

import android.content.Context
import android.os.Environment
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import api.wrappers.FileApiService
import common.MediaScanner
import app.common.TransferUtils
import app.userdata.SettingsPreferencesRepository
import app.userdata.UserDataRepository
import com.google.gson.Gson
import com.belmevik.workslogin.LoginManager
import com.rennedex.works.drive.common.api.model.response.BaseResponse
import com.rennedex.works.drive.common.transfer.TransferErrorCode
import com.rennedex.works.drive.common.transfer.TransferStatus
import com.rennedex.works.drive.common.transfer.TransferType
import com.rennedex.works.drive.database.DriveDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import transfer.TransferNotification
import app.util.DateFormats
import timber.log.Timber
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.SocketException
import java.net.UnknownHostException

/**
 * Only userDataRepository and transferNotification are kept here; the other dependencies go to
 * TransferBaseWorker, and the apiClient and transferFileDaoHelper used below are inherited
 * members, not these constructor parameters.
 */
class FileDownloadWorker(
    context: Context,
    workerParameters: WorkerParameters,
    driveDatabase: DriveDatabase,
    apiClient: FileApiService,
    settingsPreferencesRepository: SettingsPreferencesRepository,
    loginManager: LoginManager,
    private val userDataRepository: UserDataRepository,
    private val transferNotification: TransferNotification
) : TransferBaseWorker(
    context,
    workerParameters,
    driveDatabase,
    loginManager,
    apiClient,
    settingsPreferencesRepository
) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // The list is read once, so rows moved to PREPARE after this query are not handled by this
        // run.
        val transferInfoList =
            transferFileDaoHelper.getFilesByStatus(TransferStatus.PREPARE, TransferType.DOWNLOAD)

        for (transferInfo in transferInfoList) {
            val fileId = transferInfo.id
            val targetPath = transferInfo.targetPath
            val fileName = transferInfo.fileName
            val fileSize = transferInfo.fileSize
            val downloadUrl = transferInfo.downloadUrl
            Timber.d("FILE_DOWNLOAD start $fileName")
            // Runs before the existence check, so it is called even for a row that is then skipped
            // as removed.
            resetTransferInfo(fileId, null, null, transferInfo.status)

            // A row deleted between the query and this point is skipped through markRemove without
            // any request being made.
            if (transferFileDaoHelper.getTransferFileById(fileId) == null) {
                markRemove()
                continue
            }

            transferNotification.updateNotification(TransferType.DOWNLOAD)

            // A missing name or URL cannot be retried, so it is recorded as a FILE_NOT_FOUND
            // failure instead of a pause.
            if (fileName.isNullOrEmpty() || downloadUrl.isNullOrEmpty()) {
                sendErrorLog(
                    null,
                    TransferType.DOWNLOAD,
                    "name or url Empty !!!",
                    "FILE_NOT_FOUND"
                )
                updateTransferDbFail(fileId, TransferErrorCode.FILE_NOT_FOUND)
                continue
            }

            // With no network the row is paused rather than failed, which is the same outcome as
            // NETWORK_ERROR_SETTING in the catch block below.
            if (!isAvailableNetwork()) {
                sendErrorLog(
                    null,
                    TransferType.DOWNLOAD,
                    fileName,
                    "NETWORK_ERROR_SETTING"
                )
                updateTransferDbPause(fileId)
                continue
            }

            if (!isStorageSufficient(fileSize)) {
                sendErrorLog(
                    null,
                    TransferType.DOWNLOAD,
                    fileName,
                    "DEVICE_EXCEED_CAPACITY"
                )

                updateTransferDbFail(fileId, TransferErrorCode.DEVICE_EXCEED_CAPACITY)
                continue
            }

            // For example, a targetPath of "a/b" gives Downloads/a/b, while a null or empty
            // targetPath keeps the Downloads root.
            var dirPath =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
            if (!targetPath.isNullOrEmpty()) {
                dirPath += "/$targetPath"
            }
            if (File(dirPath).exists().not()) {
                // The mkdirs result is only logged; if the directory is missing, FileOutputStream
                // fails later and the catch block handles it.
                val result = File(dirPath).mkdirs()
                Timber.d("#### FileDownloadWorker makeDir. result : $result targetPath : $dirPath")
            }
            val newFile = TransferUtils.makeUniqueFile("$dirPath/$fileName")

            // The chosen name is saved before any bytes arrive, so the row names the real file
            // even if the download then fails.
            transferFileDaoHelper.updateTargetName(fileId, newFile.name)

            try {
                apiClient.getFileByUrl(downloadUrl).byteStream().use { ins ->
                    var removed = false
                    FileOutputStream(newFile).use { fos ->
                        val buffer = ByteArray(4096)
                        var downLoadFileSize = 0L
                        var n: Int
                        while (ins.read(buffer).also { n = it } != -1) {
                            // Stop writing once the transfer has been removed
                            if (transferFileDaoHelper.getTransferFileById(fileId) == null) {
                                markRemove()
                                removed = true
                                break
                            }
                            fos.write(buffer, 0, n)
                            downLoadFileSize += n
                            // The multiplication is done in Long before the division, so it is not
                            // truncated. For example, 4096 bytes of a 10000-byte file gives 409600
                            // / 10000 = 40.
                            val progress: Int = ((downLoadFileSize * 100) / fileSize).toInt()
                            updateProgress(progress)
                        }
                        fos.flush()
                    }
                    // On removal the partial file is deleted and no success is recorded, so a
                    // removed row never gets a completion time.
                    if (removed) {
                        newFile.delete()
                    } else {
                        updateTransferDbSuccess(fileId, DateFormats.formatDriveDateTime(System.currentTimeMillis()))
                        MediaScanner(applicationContext, newFile.absolutePath).scan()
                    }
                }
            } catch (httpException: HttpException) {
                // If the error body is absent or is not valid BaseResponse JSON, code becomes
                // "UNKNOWN" and description stays null.
                val jsonRes = httpException.response()?.errorBody()?.string()
                val errorResponseBody =
                    if (jsonRes == null) null else runCatching { Gson().fromJson(jsonRes, BaseResponse::class.java) }.getOrNull()
                val code = errorResponseBody?.code ?: "UNKNOWN"
                val description = errorResponseBody?.description
                // When getErrorPriority returns a value, it replaces the server code both in the
                // log and in the stored failure.
                val priority = TransferUtils.getErrorPriority(fileName, transferInfo.isVirus, userDataRepository)
                sendErrorLog(
                    httpException,
                    TransferType.DOWNLOAD,
                    fileName,
                    "$code, Priority : ${priority ?: code}",
                    description ?: ""
                )
                updateTransferDbFailByCode(fileId, priority ?: code, description)
            } catch (e: Exception) {
                newFile.delete()
                // FileNotFoundException is a subclass of IOException, so it must be matched before
                // the IOException branch. The network is checked again at this point to tell a
                // pause apart from a plain network error.
                val errorCode = when (e) {
                    is FileNotFoundException -> {
                        TransferErrorCode.FILE_NOT_FOUND
                    }
                    is SocketException, is UnknownHostException, is IOException -> {
                        if (isAvailableNetwork().not()) TransferErrorCode.NETWORK_ERROR_SETTING else TransferErrorCode.NETWORK_ERROR
                    }
                    else -> {
                        TransferErrorCode.UNKNOWN
                    }
                }
                sendErrorLog(e, TransferType.DOWNLOAD, fileName, errorCode.name)
                if (errorCode != TransferErrorCode.NETWORK_ERROR_SETTING) {
                    updateTransferDbFail(fileId, errorCode)
                } else {
                    updateTransferDbPause(fileId)
                }
            }
        }
        // Returned after every row has been handled; failures of single files are stored in their
        // rows and do not change this result.
        buildSuccessResult()
    }

    /**
     * Supplies the notification used while the worker runs in the foreground.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        return transferNotification.createForegroundInfo(
            TransferType.DOWNLOAD
        )
    }

    companion object
}
