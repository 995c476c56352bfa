/*
 * Uploads queued transfer rows to the drive server as a background WorkManager job. doWork reads
 * every upload row in PREPARE status and handles each in turn. For each row it resets the row and
 * confirms it still exists, then checks the file name, content URI and network. It asks the server
 * through checkUpload for an upload URL and start offset, then streams the content URI as a
 * multipart part to that URL. Each row's outcome (success with download URL, failure code or
 * pause) is written back through the base class's DAO helpers, so the worker result does not
 * report it. While streaming, a stop check polls the network and whether the row still exists, so
 * the upload can be paused or dropped partway.
 */
package com.rennedex.works.drive.common.transfer.worker

import android.content.Context
import android.net.Uri
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import api.wrappers.FileApiService
import app.base.FileRepository
import app.common.TransferUtils
import app.drive.net.Result
import app.transfer.StreamingRequestBody
import app.userdata.SettingsPreferencesRepository
import app.userdata.UserDataRepository
import com.google.gson.Gson
import com.belmevik.workslogin.LoginManager
import com.rennedex.works.drive.common.api.model.request.CheckUploadRequestBody
import com.rennedex.works.drive.common.api.model.response.BaseResponse
import com.rennedex.works.drive.common.transfer.TransferErrorCode
import com.rennedex.works.drive.common.transfer.TransferStatus
import com.rennedex.works.drive.common.transfer.TransferType
import com.rennedex.works.drive.common.transfer.TransferWriteMode
import com.rennedex.works.drive.database.DriveDatabase
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.net.SocketException
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.apache.commons.io.FilenameUtils
import retrofit2.HttpException
import transfer.TransferNotification

/**
 * Worker that runs the upload loop; the base class gets the application context, and the remaining
 * collaborators are used only for repository lookups, error priority and the notification.
 */
class FileUploadWorker(
    context: Context,
    workerParameters: WorkerParameters,
    driveDatabase: DriveDatabase,
    apiClient: FileApiService,
    settingsPreferencesRepository: SettingsPreferencesRepository,
    loginManager: LoginManager,
    private val fileRepository: FileRepository,
    private val userDataRepository: UserDataRepository,
    private val transferNotification: TransferNotification
) : TransferBaseWorker(context.applicationContext, workerParameters, driveDatabase, loginManager, apiClient, settingsPreferencesRepository) {

    /**
     * Query parameter names that appendUploadParams adds to the server-provided upload URL.
     */
    companion object {
        const val PARAM_KEY_WRITE_MODE = "writeMode"
        const val PARAM_KEY_OFFSET = "rangeStartOffset"
    }

    /**
     * Adds the write mode and start offset as query parameters and keeps any query already in
     * uploadUrl. Overwrite wins over resume, so isOverwrite=true with offset 500 still sends
     * writeMode=overwrite. For example, isOverwrite=false with offset 1024 gives
     * writeMode=resume&rangeStartOffset=1024, and offset 0 gives
     * writeMode=none&rangeStartOffset=0.
     */
    private fun appendUploadParams(uploadUrl: String, isOverwrite: Boolean, offset: Long): String {
        val writeMode = when {
            isOverwrite -> TransferWriteMode.OVERWRITE
            offset > 0 -> TransferWriteMode.RESUME
            else -> TransferWriteMode.NONE
        }
        return Uri.parse(uploadUrl).buildUpon().apply {
            appendQueryParameter(PARAM_KEY_WRITE_MODE, writeMode.name.lowercase())
            appendQueryParameter(PARAM_KEY_OFFSET, offset.toString())
        }.build().toString()
    }

    /**
     * Wraps the content stream in a StreamingRequestBody that starts at offset, or at 0 when
     * offset is null. The MIME type comes from the file name's extension. listener receives
     * progress values, and the stop check below is invoked by the body while it writes.
     */
    private fun buildRequestBody(
        inputStream: InputStream?, dbId: Long,
        fileName: String, fileSize: Long,
        offset: Long?, listener: (Int) -> Unit,
    ): RequestBody {
        val contentType = TransferUtils.getMimeType(FilenameUtils.getExtension(fileName))
        return StreamingRequestBody(
            contentType = contentType,
            inputStream = inputStream,
            fileSize = fileSize,
            offset = offset ?: 0L,
            progressCallback = listener,
            // Returns true when the upload has to stop (network unavailable or transfer removed)
            checkStopCondition = {
                runBlocking {
                    // Lost network pauses the row instead of failing it, so a later run can resume
                    // from the server-reported offset.
                    if (!isAvailableNetwork()) {
                        updateTransferDbPause(dbId)
                        true
                    } else {
                        // A missing row means the transfer was deleted during the upload, so the
                        // worker is marked removed and streaming stops.
                        val transferFileEntity = transferFileDaoHelper.getTransferFileById(dbId)
                        if (transferFileEntity == null) {
                            markRemove()
                            true
                        } else {
                            false
                        }
                    }
                }
            }
        )
    }

    /**
     * Marks the row SUCCESS. When the server returned a fileId, it first looks up the file to
     * store its download URL. resourceLocation is read as an integer auth mapping id, and null
     * passes null. A missing file or URL is stored as an empty string.
     */
    private suspend fun updateTransferDbSuccess(dbId: Long, fileId: String?, resourceLocation: String?) {
        if (fileId != null) {
            val authMappingId = resourceLocation?.toInt()
            val fileFutureEntity = fileRepository.getFileOrRequest(fileId, authMappingId)
            val downloadUrl = fileFutureEntity?.downloadUrl
            transferFileDaoHelper.updateDownloadUrl(downloadUrl ?: "", dbId)
        }

        updateTransferDbStatus(dbId, TransferStatus.SUCCESS)
    }

    /**
     * Runs on the IO dispatcher because it does database reads, network calls and content-resolver
     * stream reads.
     */
    override suspend fun doWork(): ListenableWorker.Result = withContext(Dispatchers.IO) {
        val transferFileEntityList = transferFileDaoHelper.getFilesByStatus(TransferStatus.PREPARE, TransferType.UPLOAD)

        transferFileEntityList.forEach { transferFileEntity ->
            val dbId = transferFileEntity.id
            val resourceLocation = transferFileEntity.resourceLocation
            val parentFileId = transferFileEntity.parentFileId
            val fileName = transferFileEntity.fileName
            val fileSize = transferFileEntity.fileSize
            val contentUrl = transferFileEntity.contentUrl
            val isOverwrite = transferFileEntity.isOverwrite
            val modifiedTime = transferFileEntity.modifiedTime

            // Clears earlier transfer info before the attempt. The row is then re-read because it
            // may have been deleted in the meantime.
            resetTransferInfo(dbId, null, contentUrl, transferFileEntity.status)

            val transferFileEntityForCheck = transferFileDaoHelper.getTransferFileById(dbId)
            if (transferFileEntityForCheck == null) {
                // Removed rows are skipped without a log or a status update.
                markRemove()
                return@forEach
            }

            val transferType = TransferType.UPLOAD
            transferNotification.showNotification(transferType)

            val curFileName = fileName ?: ""

            // A missing name or content URL can never be uploaded, so the row fails as
            // FILE_NOT_FOUND before any network call.
            if (curFileName.isEmpty() || contentUrl.isNullOrEmpty()) {
                sendErrorLog(
                    transferType = transferType,
                    fileName = curFileName,
                    errorCodeString = "FILE_NOT_FOUND",
                    message = "fileName : $curFileName, contentUrl : $contentUrl NullOrEmpty"
                )
                updateTransferDbFail(dbId, TransferErrorCode.FILE_NOT_FOUND)
                return@forEach
            } else if (!isAvailableNetwork()) {
                sendErrorLog(
                    transferType = transferType,
                    fileName = curFileName,
                    errorCodeString = "NETWORK_ERROR_SETTING"
                )
                updateTransferDbPause(dbId)
                return@forEach
            }

            try {
                val requestBody = CheckUploadRequestBody(
                    fileName = curFileName, fileSize = fileSize, modifiedTime = modifiedTime, overwrite = isOverwrite,
                    autoCorrectName = true
                )

                // Asks the server where and from which offset to upload. A null parent id is sent
                // as an empty string.
                when (val checkUploadResult = apiClient.checkUpload(resourceLocation = resourceLocation, fileId = parentFileId.orEmpty(), checkUploadRequestBody = requestBody)) {
                    is app.drive.net.Result.Success -> {
                        with (checkUploadResult.result) {
                            // Without an upload URL there is nowhere to send data, so the row
                            // fails the same way as a missing local file.
                            if (uploadUrl.isNullOrEmpty()) {
                                sendErrorLog(
                                    transferType = transferType,
                                    fileName = curFileName,
                                    errorCodeString = "FILE_NOT_FOUND",
                                    message = "checkUploadResponse.uploadUrl NullOrEmpty"
                                )
                                updateTransferDbFail(dbId, TransferErrorCode.FILE_NOT_FOUND)
                                return@forEach
                            }
                            // Stores the server-assigned file id on the row before the upload
                            // starts.
                            updateFileIdByDbId(dbId, fileId)

                            // The Content-Range covers the rest of the file from the server
                            // offset. For offset 100 and size 1000 the header is
                            // bytes=100-999/1000.
                            val contentRange = String.format("bytes=%s-%s/%s", offset, fileSize - 1, fileSize)
                            val requestUrl = appendUploadParams(uploadUrl, isOverwrite, offset)

                            // openInputStream can throw FileNotFoundException or
                            // SecurityException, and the catch blocks below map both to error
                            // codes.
                            val requestBodyData = buildRequestBody(
                                inputStream = context.applicationContext.contentResolver.openInputStream(Uri.parse(contentUrl)),
                                dbId = dbId,
                                fileName = curFileName,
                                fileSize = fileSize,
                                offset = offset
                            ) {
                                // Forwards the stream's progress to WorkManager progress.
                                updateProgress(it)
                            }


                            // Sends the body under the multipart field name fileData with the
                            // original file name.
                            val requestBodyPart = MultipartBody.Part.createFormData("fileData", curFileName, requestBodyData)
                            when (val uploadResult = apiClient.uploadPart(contentRange, requestUrl, requestBodyPart)) {
                                is app.drive.net.Result.Success -> {
                                    updateTransferDbSuccess(dbId, fileId, resourceLocation)
                                }
                                is app.drive.net.Result.Failure -> {
                                    with (uploadResult) {
                                        // A non-null priority replaces the server error code in
                                        // both the log and the stored failure code.
                                        val priority = TransferUtils.getErrorPriority(
                                            fileName = transferFileEntity.fileName,
                                            isVirus = transferFileEntity.isVirus,
                                            userDataRepository = userDataRepository
                                        )

                                        sendErrorLog(
                                            throwable = throwable,
                                            transferType = transferType,
                                            fileName = curFileName,
                                            errorCodeString = "${errorResponse.code}, Priority : ${priority ?: errorResponse.code}",
                                            message = errorResponse.description ?: ""
                                        )
                                        updateTransferDbFailByCode(dbId, priority ?: errorResponse.code, errorResponse.description)
                                    }
                                }
                            }
                        }
                    }
                    is app.drive.net.Result.Failure -> {
                        // A failed checkUpload skips the upload and records the failure using the
                        // same priority rule as a failed upload.
                        with (checkUploadResult) {
                            val priority = TransferUtils.getErrorPriority(
                                fileName = transferFileEntity.fileName,
                                isVirus = transferFileEntity.isVirus,
                                userDataRepository = userDataRepository
                            )

                            sendErrorLog(
                                transferType = transferType,
                                fileName = curFileName,
                                errorCodeString = "${errorResponse.code}, Priority : ${priority ?: errorResponse.code}",
                                message = errorResponse.description ?: "checkUploadResult Failed"
                            )
                            updateTransferDbFailByCode(dbId, priority ?: errorResponse.code, errorResponse.description)
                            return@forEach
                        }
                    }
                }

            } catch (e: HttpException) {
                // Retrofit HTTP errors carry the server's body. It is parsed as BaseResponse, and
                // if there is no body or it does not parse, the code falls back to UNKNOWN with no
                // description.
                val errorBodyStr = e.response()?.errorBody()?.string()
                val baseResponse = errorBodyStr?.let { runCatching { Gson().fromJson(it, BaseResponse::class.java) }.getOrNull() }
                val errorCode = baseResponse?.code ?: "UNKNOWN"
                val errorDescription = baseResponse?.description

                val priority = TransferUtils.getErrorPriority(
                    fileName = transferFileEntity.fileName,
                    isVirus = transferFileEntity.isVirus,
                    userDataRepository = userDataRepository
                )

                sendErrorLog(
                    throwable = e,
                    transferType = transferType,
                    fileName = curFileName,
                    errorCodeString = "$errorCode, Priority : ${priority ?: errorCode}",
                    message = errorDescription ?: ""
                )
                updateTransferDbFailByCode(dbId, priority ?: errorCode, errorDescription)
            } catch (e: Exception) {
                // The order of branches matters here. FileNotFoundException is an IOException, so
                // it is matched first to get FILE_NOT_FOUND. SocketException and
                // UnknownHostException are IOExceptions that share the network branch, where the
                // current network state decides between the settings error and a plain network
                // error.
                val error = when(e) {
                    is FileNotFoundException -> TransferErrorCode.FILE_NOT_FOUND
                    is SecurityException -> TransferErrorCode.SECURITY
                    is SocketException,
                    is UnknownHostException,
                    is IOException -> {
                        if (!isAvailableNetwork()) {
                            TransferErrorCode.NETWORK_ERROR_SETTING
                        } else {
                            TransferErrorCode.NETWORK_ERROR
                        }
                    }
                    else -> TransferErrorCode.UNKNOWN
                }

                sendErrorLog(
                    throwable = e,
                    transferType = transferType,
                    fileName = curFileName,
                    errorCodeString = error.name
                )

                // A settings-type network error pauses the row so it can resume later. Every other
                // error marks it failed.
                if (error != TransferErrorCode.NETWORK_ERROR_SETTING) {
                    updateTransferDbFail(dbId, error)
                } else {
                    updateTransferDbPause(dbId)
                }
            }
        }
        // Reached after all rows are processed.
        buildSuccessResult()
    }

    /**
     * Supplies the upload notification so WorkManager can run this worker in the foreground.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        return transferNotification.createForegroundInfo(TransferType.UPLOAD)
    }
}
