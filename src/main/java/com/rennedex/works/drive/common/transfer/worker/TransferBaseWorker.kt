package com.rennedex.works.drive.common.transfer.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import api.wrappers.FileApiService
import app.common.NetworkUtils
import app.common.StorageStats
import app.transfer.TransferFileDaoHelper
import app.userdata.SettingsPreferencesRepository
import com.belmevik.workslogin.LoginManager
import com.rennedex.works.drive.common.transfer.TransferErrorCode
import com.rennedex.works.drive.common.transfer.TransferStatus
import com.rennedex.works.drive.common.transfer.TransferType
import com.rennedex.works.drive.database.DriveDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import timber.log.Timber

/**
 * Base CoroutineWorker for file transfers whose helpers pair each database write made through
 * transferFileDaoHelper with a progress update to WorkManager. Every helper writes into the single
 * updateInfo builder, so a published progress Data also carries all keys set by earlier calls
 * until resetTransferInfo overwrites them.
 */
abstract class TransferBaseWorker(
    protected val context: Context,
    workerParameters: WorkerParameters,
    driveDatabase: DriveDatabase,
    loginManager: LoginManager,
    protected val apiClient: FileApiService,
    protected val settingsPreferencesRepository: SettingsPreferencesRepository
) : CoroutineWorker(context.applicationContext, workerParameters) {
    protected val transferFileDaoHelper = TransferFileDaoHelper(driveDatabase.transferDao(), loginManager)
    /**
     * Starts at 0, so an initial updateProgress(0) publishes nothing; only a change from the last
     * published percentage goes out.
     */
    private var lastProgress: Int = 0
    private var output = Data.Builder()
    /**
     * Shared, mutable progress payload; keys persist between calls, so e.g. KEY_RESULT_FILE_ID
     * stays set after later status updates.
     */
    private val updateInfo = Data.Builder()

    /**
     * A null fileId is a no-op: neither the database row nor the progress data changes.
     */
    protected suspend fun updateFileIdByDbId(id: Long, fileId: String?) {
        fileId?.let {
            transferFileDaoHelper.updateFileId(id, it)
            updateInfo.putString(KEY_RESULT_FILE_ID, fileId)
            setForceProgress(updateInfo.build())
        }
    }

    /**
     * Skips repeated values, e.g. 42, 42, 43 publishes twice. It also stamps status "LOADING" and
     * uses setProgressAsync without waiting, unlike the status helpers, which go through
     * setForceProgress.
     */
    protected fun updateProgress(progress: Int) {
        if (lastProgress != progress) {
            lastProgress = progress
            updateInfo.putInt(KEY_PROGRESS, progress)
            updateInfo.putString(KEY_RESULT_STATUS, "LOADING")
            setProgressAsync(updateInfo.build())
        }
    }

    /**
     * Writes the error code column before the status, so the FAILURE update publishes the enum
     * name as KEY_RESULT_ERROR_CODE.
     */
    protected suspend fun updateTransferDbFail(dbId: Long, errorCode: TransferErrorCode) {
        transferFileDaoHelper.updateErrorCode(errorCode, dbId)
        return updateTransferDbStatus(dbId, TransferStatus.FAILURE, errorCodeString = errorCode.name)
    }

    /**
     * 전달받은 에러 코드 문자열([errorCodeString])을 파싱하여 [TransferErrorCode]로 변환한 뒤
     * [updateTransferDbFail]를 호출합니다. (코드에 따른 전송 실패 핸들링을 위해 사용)
     */
    protected suspend fun updateTransferDbFailByCode(dbId: Long, errorCodeString: String?, errorDescription: String?) {
        // A null string falls back to "UNKNOWN"; a name valueOf does not recognise, e.g. "FOO",
        // throws and is caught, which also yields UNKNOWN.
        val errorCode = try {
            TransferErrorCode.valueOf(errorCodeString ?: "UNKNOWN")
        } catch (e: Exception) {
            TransferErrorCode.UNKNOWN
        }
        errorCode.description = errorDescription
        return updateTransferDbFail(dbId, errorCode)
    }

    protected suspend fun updateTransferDbPause(dbId: Long) {
        updateTransferDbStatus(dbId, TransferStatus.PAUSE)
        updateInfo.putString(KEY_RESULT_STATUS, "PAUSE")
        setForceProgress(updateInfo.build())
    }

    /**
     * The modified time is written only when modifyDate is non-null. A null errorCodeString is
     * still put, which clears any error code left in the progress data.
     */
    protected suspend fun updateTransferDbStatus(dbId: Long, status: TransferStatus, modifyDate: String? = null, errorCodeString: String? = null) {
        transferFileDaoHelper.updateStatusById(status, dbId)
        modifyDate?.run {
            transferFileDaoHelper.updateModifiedTime(modifyDate, dbId)
        }
        updateInfo.putString(KEY_RESULT_STATUS, status.name)
        updateInfo.putString(KEY_RESULT_ERROR_CODE, errorCodeString)
        setForceProgress(updateInfo.build())
    }

    /**
     * updateTransferDbStatus already publishes SUCCESS, so the status is published twice, and each
     * publish holds the caller for the setForceProgress delay.
     */
    protected suspend fun updateTransferDbSuccess(dbId: Long, modifyDate: String?) {
        updateTransferDbStatus(dbId, TransferStatus.SUCCESS, modifyDate)
        updateInfo.putString(KEY_RESULT_STATUS, "SUCCESS")
        setForceProgress(updateInfo.build())
    }

    /**
     * 전송 항목이 삭제되었음을 progress 데이터로 알립니다.
     */
    protected fun markRemove() {
        // Only this flag changes; the other keys keep their last values in the published data.
        updateInfo.putBoolean(KEY_RESULT_REMOVE, true)
        setForceProgress(updateInfo.build())
    }

    protected fun isAvailableNetwork(): Boolean {
        // Blocks the calling thread until the first preference value is read from the flow.
        return runBlocking(Dispatchers.IO) {
            val useMobileDataForFileTransfer = settingsPreferencesRepository.useMobileDataForFileTransferFlow.first()
            // When mobile data is allowed, any connected transport is accepted.
            if (useMobileDataForFileTransfer) NetworkUtils.hasAnyTransport(context)
            else {
                // With mobile data disallowed, only Wi-Fi or Ethernet counts, so a cellular-only
                // connection returns false.
                NetworkUtils.hasWifiOrEthernet(context)
            }
        }
    }

    protected fun isStorageSufficient(fileSize: Long): Boolean {
        // 여유 공간에서 100MB(104857600 bytes)를 뺀 값과 파일 크기를 비교
        return StorageStats.getDataPartitionFreeBytes() - 104857600L > fileSize
    }

    /**
     * Overwrites every key, including clearing the error code and remove flag, so values from a
     * previous item do not reach observers of the next one.
     */
    protected suspend fun resetTransferInfo(id: Long, fileId: String?, contentUrl: String?, status: TransferStatus) {
        updateInfo.run {
            putLong(KEY_RESULT_DB_ID, id)
            putString(KEY_RESULT_FILE_ID, fileId)
            putString(KEY_RESULT_URL, contentUrl)
            putString(KEY_RESULT_STATUS, status.name)
            putString(KEY_RESULT_ERROR_CODE, null)
            putBoolean(KEY_RESULT_REMOVE, false)
            putInt(KEY_PROGRESS, 0)
        }
        return setForceProgress(updateInfo.build())
    }

    protected fun buildSuccessResult(): Result = Result.success(output.build())

    protected fun sendErrorLog(
        throwable: Throwable? = null,
        transferType: TransferType,
        fileName: String = "",
        errorCodeString: String?,
        message: String = ""
    ) {
        runBlocking(Dispatchers.IO) {
            // Every type other than UPLOAD is tagged as a download.
            val tag = when (transferType) {
                TransferType.UPLOAD -> "TransferUpload"
                else -> "TransferDownload"
            }

            // Takes a connectivity snapshot and the mobile-data preference at logging time, so the
            // log shows whether the network rules in isAvailableNetwork could have blocked the
            // transfer.
            val isConnectedNetwork: Boolean = NetworkUtils.hasAnyTransport(context)
            val isWifiNetwork: Boolean = NetworkUtils.hasWifiOrEthernet(context)
            val isMobileNetwork: Boolean = NetworkUtils.hasCellular(context)
            val useMobileDataForFileTransfer = settingsPreferencesRepository.useMobileDataForFileTransferFlow.first()

            val networkInfo = "Network NetworkInfo network : $isConnectedNetwork, " +
                    "wifi : $isWifiNetwork, mobile : $isMobileNetwork, " +
                    "useMobileDataForFileTransfer : $useMobileDataForFileTransfer"

            Timber.tag(tag).e(throwable, "$transferType failed. fileName : $fileName, error : $errorCodeString,\n$networkInfo\n$message")
        }
    }

    private fun setForceProgress(data: Data) {
        // Blocks the caller until setProgress returns, then sleeps 100 ms, so each forced update
        // costs the calling thread at least that long.
        runBlocking {
            setProgress(data)
            delay(100L)
        }
    }

    companion object {
        /**
         * These keys are the names observers use to read the progress Data and the
         * KEY_RESULT_ERROR_CODE value.
         */
        const val KEY_RESULT_DB_ID = "dbId"
        const val KEY_RESULT_FILE_ID = "fileId"
        const val KEY_RESULT_URL = "contentUrl"
        const val KEY_RESULT_STATUS = "resultStatus"
        const val KEY_RESULT_REMOVE = "remove"
        const val KEY_RESULT_ERROR_CODE = "resultErrorCode"

        const val KEY_PROGRESS = "Progress"
    }
}
