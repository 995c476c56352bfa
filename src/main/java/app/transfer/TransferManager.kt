/*
 * Runs file uploads and downloads as rows in a transfer table, each with a status (PENDING,
 * PREPARE, LOADING, PAUSE, SUCCESS, FAILURE), and one WorkManager unique work per direction, named
 * "UPLOAD" or "DOWNLOAD", that processes those rows. A start request first passes a mobile-data
 * check, which can hold the request and replay it later. It then inserts new rows as PENDING.
 * requestFileUpload or requestFileDownload promotes PENDING rows to PREPARE, adds them to the
 * remaining count and enqueues a worker whose progress is observed. Each progress report is posted
 * as a per-file event and folded into an in-memory TransferCountInfo tally for that direction.
 * When the work finishes, a notification is shown and the tally is rebuilt from the database.
 * Paging flows expose the rows to the UI, and LiveData fields carry tallies and load states.
 */
package app.transfer

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.belmevik.workslogin.LoginManager
import com.rennedex.works.drive.common.transfer.TransferStartType
import com.rennedex.works.drive.common.transfer.TransferStatus
import com.rennedex.works.drive.common.transfer.TransferType
import com.rennedex.works.drive.common.transfer.TransferUiEvent
import com.rennedex.works.drive.common.transfer.worker.FileDownloadWorker
import com.rennedex.works.drive.common.transfer.worker.FileUploadWorker
import com.rennedex.works.drive.common.transfer.worker.OfflineDownloadWorker
import com.rennedex.works.drive.data.model.FileType
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.database.model.TransferFileEntity
import app.common.NetworkUtils
import app.common.StorageStats
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import transfer.TransferNotification
import app.base.FileRepository
import app.drive.offline.OfflineFileRepository
import app.userdata.SettingsPreferencesRepository
import timber.log.Timber
import app.ui.common.ToastHelper
import java.text.SimpleDateFormat
import java.io.File
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Upload and download paths are symmetric. Each has its own TransferCountInfo field, LiveData
 * events, unique work name and notification. The helpers that take a TransferType choose between
 * them.
 */
class TransferManager(
    private val context: Context,
    private val externalScope: CoroutineScope,
    internal val transferFileDaoHelper: TransferFileDaoHelper,
    private val loginManager: LoginManager,
    private val convertTransferFiles: ConvertTransferFiles,
    private val transferNotification: TransferNotification,
    private val fileRepository: FileRepository,
    val settingsPreferencesRepository: SettingsPreferencesRepository,
    private val offlineFileRepository: OfflineFileRepository
) {
    /**
     * Holds the userId of the logged-in account. It is written each time a start request finds
     * one.
     */
    private var accountId: String? = null

    private val workManager = WorkManager.getInstance(context)

    /**
     * A null status pages every row of the given type; otherwise only rows with that status are
     * paged. Each page holds 30 rows. The factory is a lambda, so every invalidation gets a fresh
     * paging source from the DAO helper.
     */
    private fun createPagingFlow(status: TransferStatus?, type: TransferType) =
        Pager(
            config = PagingConfig(pageSize = 30),
            initialKey = null,
            pagingSourceFactory = {
                status?.let { transferFileDaoHelper.pagingByStatus(it, type) }
                    ?: transferFileDaoHelper.pagingByType(type)
            }
        ).flow

    /**
     * Every upload row, whatever its status.
     */
    val uploadPage: Flow<PagingData<TransferFileEntity>> =
        createPagingFlow(null, TransferType.UPLOAD)

    val downloadPage: Flow<PagingData<TransferFileEntity>> =
        createPagingFlow(null, TransferType.DOWNLOAD)

    /**
     * Only upload rows in FAILURE, for the failure list.
     */
    val uploadFailsPage: Flow<PagingData<TransferFileEntity>> =
        createPagingFlow(TransferStatus.FAILURE, TransferType.UPLOAD)

    val downloadFailsPage: Flow<PagingData<TransferFileEntity>> =
        createPagingFlow(TransferStatus.FAILURE, TransferType.DOWNLOAD)

    /**
     * Per-file progress for uploads, posted from the work progress observer. Unlike the download
     * event, it also carries contentUrl.
     */
    val uploadUpdateInfoEvent = MutableLiveData<TransferUpdateInfoEvent>()

    val downloadUpdateInfoEvent = MutableLiveData<TransferUpdateInfoEvent>()

    /**
     * Receives a copy of uploadCountInfo each time it changes. Each copy has a fresh forceUpdate
     * stamp.
     */
    val uploadCountInfoEvent = MutableLiveData<TransferCountInfo>()

    val downloadCountInfoEvent = MutableLiveData<TransferCountInfo>()

    /**
     * Latest UI load state, paired with the direction it belongs to. Its current value is also
     * read back by isLoadingCancelled. So storing (type, LOADING_CANCEL) here makes the conversion
     * loops for that type stop.
     */
    val loadingDataEvent = MutableLiveData<Pair<TransferType, TransferUiEvent>>()

    /**
     * Returns true only if the latest pair names this direction and holds LOADING_CANCEL. With no
     * value yet, it returns false. For example, (DOWNLOAD, LOADING_CANCEL) checked with UPLOAD
     * gives false.
     */
    private fun isLoadingCancelled(uploadType: TransferType): Boolean {
        return loadingDataEvent.value?.let {
            it.first == uploadType && it.second == TransferUiEvent.LOADING_CANCEL
        } ?: false
    }

    /**
     * Running upload tally. It is replaced by copies on each count change and also edited in place
     * through addFailId, addSuccessId, removeId and clear.
     */
    internal var uploadCountInfo = TransferCountInfo(TransferType.UPLOAD)
    private var downloadCountInfo = TransferCountInfo(TransferType.DOWNLOAD)

    /**
     * Action to replay once mobile data use is allowed. It is a no-op until
     * holdIfNetworkRestricted stores one, and it is reset on every check.
     */
    private var holdTask: () -> Unit = {}

    /**
     * Rebuilds both tallies from the database at construction, restoring the pause flag and
     * failure ids left by an earlier run.
     */
    init {
        externalScope.launch {
            resetUploadCountInfoEvent()
            resetDownloadCountInfoEvent()
        }
    }

    /**
     * Builds an id of the form TYPE-yyyyMMddHHmmss-xxxxxxxx. The last part is the first 8
     * characters of a random UUID, which come before its first dash. All rows inserted by one
     * start request share this id.
     */
    private fun createTransferId(transferType: TransferType): String {
        val now = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
        val uuid = UUID.randomUUID().toString().substring(0, 8)

        return "${transferType.name}-$now-$uuid"
    }

    /**
     * The event is delivered through postValue. If several states are posted before the main
     * thread handles them, observers may see only the last one.
     */
    private fun updateLoadState(transferType: TransferType, event: TransferUiEvent) {
        externalScope.launch(Dispatchers.Main) {
            loadingDataEvent.postValue(Pair(transferType, event))
        }
    }

    /**
     * Pause takes precedence. The completed notification shows only when nothing is paused and
     * remainCount has reached 0. Otherwise the notification is left as it is.
     */
    private fun updateDownloadNotification() {
        when {
            downloadCountInfo.isPause -> transferNotification.showDownloadPaused()
            downloadCountInfo.remainCount == 0 -> transferNotification.showDownloadCompleted(
                downloadCountInfo.successCount, downloadCountInfo.failCount
            )
        }
    }

    private fun updateUploadNotification() {
        when {
            uploadCountInfo.isPause -> transferNotification.showUploadPaused()
            uploadCountInfo.remainCount == 0 -> transferNotification.showUploadCompleted(
                uploadCountInfo.successCount, uploadCountInfo.failCount
            )
        }
    }

    /**
     * The notification reads the current success and fail counts. It must therefore run before the
     * reset replaces the tally.
     */
    private fun finishDownloadCountInfoEvent() {
        updateDownloadNotification()

        externalScope.launch {
            resetDownloadCountInfoEvent()
        }
    }

    /**
     * After the tally is rebuilt, temp files of rows flagged for overwrite are deleted, so
     * overwrite retries are cleaned up once the upload work ends.
     */
    private fun finishUploadCountInfoEvent() {
        updateUploadNotification()

        externalScope.launch {
            resetUploadCountInfoEvent()
            updateOverwriteFile()
        }
    }

    /**
     * The field is assigned on Main inside the launched coroutine, so it changes slightly after
     * this call returns. Callers that need the new value store it themselves first. The
     * forceUpdate stamp makes each posted value differ from the previous one even when the counts
     * are equal.
     */
    private fun updateDownloadCountInfo(downloadCountInfo: TransferCountInfo) {
        externalScope.launch(Dispatchers.Main) {
            this@TransferManager.downloadCountInfo =
                downloadCountInfo.copy(forceUpdate = System.currentTimeMillis())
            downloadCountInfoEvent.postValue(this@TransferManager.downloadCountInfo)
        }
    }

    /**
     * Upload counterpart of updateDownloadCountInfo, with the same deferred assignment on Main and
     * the same forceUpdate stamp.
     */
    internal fun updateUploadCountInfo(uploadCountInfo: TransferCountInfo) {
        externalScope.launch(Dispatchers.Main) {
            this@TransferManager.uploadCountInfo = uploadCountInfo.copy(
                forceUpdate = System.currentTimeMillis()
            )
            uploadCountInfoEvent.postValue(this@TransferManager.uploadCountInfo)
        }
    }

    /**
     * Starts a fresh upload tally. isPause is true if any upload row is in PAUSE. remainCount
     * keeps the TransferCountInfo default. Only failure ids are reloaded from FAILURE rows;
     * success ids are not, so earlier successes drop out of the counts.
     */
    private suspend fun resetUploadCountInfoEvent() {
        val fetchByStatus = transferFileDaoHelper.fetchByStatus(
            TransferStatus.PAUSE, TransferType.UPLOAD
        )

        uploadCountInfo = TransferCountInfo(
            transferType = TransferType.UPLOAD,
            isPause = fetchByStatus > 0
        )

        uploadCountInfo.clear()
        transferFileDaoHelper.getFilesByStatus(TransferStatus.FAILURE, TransferType.UPLOAD)
            .forEach { file ->
                uploadCountInfo.addFailId(file.id)
            }

        updateUploadCountInfo(uploadCountInfo)
    }

    /**
     * Download counterpart of resetUploadCountInfoEvent: the pause flag comes from PAUSE rows and
     * the fail ids from FAILURE rows.
     */
    private suspend fun resetDownloadCountInfoEvent() {
        val fetchByStatus = transferFileDaoHelper.fetchByStatus(
            TransferStatus.PAUSE, TransferType.DOWNLOAD
        )

        downloadCountInfo = TransferCountInfo(
            transferType = TransferType.DOWNLOAD,
            isPause = fetchByStatus > 0
        )

        downloadCountInfo.clear()
        transferFileDaoHelper.getFilesByStatus(TransferStatus.FAILURE, TransferType.DOWNLOAD)
            .forEach { file ->
                downloadCountInfo.addFailId(file.id)
            }

        updateDownloadCountInfo(downloadCountInfo)
    }

    /**
     * Moves in-flight rows (PREPARE, LOADING) to PAUSE. PENDING, SUCCESS and FAILURE rows keep
     * their status.
     */
    private suspend fun updateNotSuccessToPause(transferType: TransferType) {
        transferFileDaoHelper.updateStatusByType(
            TransferStatus.PREPARE, TransferStatus.PAUSE, transferType
        )

        transferFileDaoHelper.updateStatusByType(
            TransferStatus.LOADING, TransferStatus.PAUSE, transferType
        )
    }

    /**
     * Moves every unfinished row (PREPARE, LOADING, PAUSE) back to PENDING, so the next
     * requestFile call promotes and counts all of them again.
     */
    private suspend fun updateNotSuccessToPending(transferType: TransferType) {
        transferFileDaoHelper.updateStatusByType(
            TransferStatus.PREPARE, TransferStatus.PENDING, transferType
        )
        transferFileDaoHelper.updateStatusByType(
            TransferStatus.LOADING, TransferStatus.PENDING, transferType
        )
        transferFileDaoHelper.updateStatusByType(
            TransferStatus.PAUSE, TransferStatus.PENDING, transferType
        )
    }

    /**
     * Runs after updateNotSuccessToPause, so the flag is true when at least one download row was
     * in flight or already paused.
     */
    private suspend fun updatePauseStateForDownload() {
        val fetchByStatus = transferFileDaoHelper.fetchByStatus(
            TransferStatus.PAUSE, TransferType.DOWNLOAD
        )

        downloadCountInfo = downloadCountInfo.copy(isPause = fetchByStatus > 0)
        delay(100L)

        updateDownloadCountInfo(downloadCountInfo)
    }

    /**
     * Upload counterpart of updatePauseStateForDownload.
     */
    private suspend fun updatePauseStateForUpload() {
        val fetchByStatus = transferFileDaoHelper.fetchByStatus(
            TransferStatus.PAUSE, TransferType.UPLOAD
        )

        uploadCountInfo = uploadCountInfo.copy(isPause = fetchByStatus > 0)
        delay(100L)

        updateUploadCountInfo(uploadCountInfo)
    }

    /**
     * remainCount is recounted from the PREPARE and LOADING rows in the database rather than
     * decremented. The
     * pause flag is only rechecked against PAUSE rows while paused; otherwise it is forced false.
     */
    private suspend fun removeFileCountInfo(dbId: Long, transferType: TransferType) {
        // removeByFileId deletes the row before calling this method, so the removed row is not
        // part of this sum. Example: 3 PREPARE and 1 LOADING rows left gives remainCount 4.
        val fetchByStatus = transferFileDaoHelper.fetchByStatus(
            TransferStatus.PREPARE, transferType
        ) + transferFileDaoHelper.fetchByStatus(TransferStatus.LOADING, transferType)

        when (transferType) {
            TransferType.UPLOAD -> {
                // Drops the id from the success and failure tallies before the remaining count is
                // replaced.
                uploadCountInfo.removeId(dbId)
                when {
                    uploadCountInfo.isPause -> {
                        val pauseCount = transferFileDaoHelper.fetchByStatus(
                            TransferStatus.PAUSE, TransferType.UPLOAD
                        )
                        updateUploadCountInfo(
                            uploadCountInfo.copy(remainCount = fetchByStatus, isPause = pauseCount > 0)
                        )
                    }

                    else -> updateUploadCountInfo(
                        uploadCountInfo.copy(remainCount = fetchByStatus, isPause = false)
                    )
                }
            }

            TransferType.DOWNLOAD -> {
                downloadCountInfo.removeId(dbId)
                when {
                    downloadCountInfo.isPause -> {
                        val pauseCount = transferFileDaoHelper.fetchByStatus(
                            TransferStatus.PAUSE, TransferType.DOWNLOAD
                        )
                        updateDownloadCountInfo(
                            downloadCountInfo.copy(
                                remainCount = fetchByStatus,
                                isPause = pauseCount > 0
                            )
                        )
                    }

                    else -> updateDownloadCountInfo(
                        downloadCountInfo.copy(
                            remainCount = fetchByStatus,
                            isPause = false
                        )
                    )
                }
            }
        }
    }

    /**
     * Only SUCCESS, FAILURE and PAUSE reports change the tally. PENDING, PREPARE and LOADING
     * return early. A PAUSE report triggers pauseDownload if the tally is not already paused, and
     * still uses up one remaining slot. Example: remainCount 5 and a SUCCESS report for id 12
     * leave remainCount 4, with 12 among the success ids.
     */
    private fun updateDownloadCountByStatus(dbId: Long, transferStatus: TransferStatus) {
        when (transferStatus) {
            TransferStatus.SUCCESS, TransferStatus.FAILURE -> Unit
            TransferStatus.PAUSE -> if (!downloadCountInfo.isPause) pauseDownload()
            else -> return
        }

        val remainCount = downloadCountInfo.remainCount - 1
        when (transferStatus) {
            TransferStatus.SUCCESS -> downloadCountInfo.addSuccessId(dbId)
            TransferStatus.FAILURE -> downloadCountInfo.addFailId(dbId)
            else -> Unit
        }

        downloadCountInfo = downloadCountInfo.copy(remainCount = remainCount)
        updateDownloadCountInfo(downloadCountInfo)
    }

    /**
     * Upload counterpart of updateDownloadCountByStatus, with the same early return and the same
     * decrement of one per SUCCESS, FAILURE or PAUSE report.
     */
    private fun updateUploadCountByStatus(dbId: Long, transferStatus: TransferStatus) {
        when (transferStatus) {
            TransferStatus.SUCCESS, TransferStatus.FAILURE -> Unit
            TransferStatus.PAUSE -> if (!uploadCountInfo.isPause) pauseUpload()
            else -> return
        }

        val remainCount = uploadCountInfo.remainCount - 1
        when (transferStatus) {
            TransferStatus.SUCCESS -> uploadCountInfo.addSuccessId(dbId)
            TransferStatus.FAILURE -> uploadCountInfo.addFailId(dbId)
            else -> Unit
        }

        uploadCountInfo = uploadCountInfo.copy(remainCount = remainCount)
        updateUploadCountInfo(uploadCountInfo)
    }

    /**
     * Handles every row flagged for overwrite that has a fileId. It deletes that file's temp copy,
     * then clears the flag. Rows with no fileId keep the flag. A size outside the Int range, such
     * as 3000000000, is passed as null. runBlocking holds the calling thread until all rows are
     * handled.
     */
    private fun updateOverwriteFile() {
        runBlocking {
            transferFileDaoHelper.getFilesByOverwrite(true).forEach { transferFile ->
                transferFile.fileId?.let {
                    fileRepository.deleteTempFile(
                        it, transferFile.fileSize.toString().toIntOrNull()
                    )
                    transferFileDaoHelper.updateOverwrite(transferFile.id, false)
                }
            }
        }
    }

    /**
     * Returns true only when conversion yields at least one row and those rows are inserted. An
     * empty input, or a conversion that is cancelled or yields nothing, gives false.
     * startDownloadInternal uses that result to choose its cancel or message path.
     */
    private suspend fun insertFileEntitiesToDb(transferId: String, list: List<FileEntity>): Boolean {
        if (list.isEmpty()) {
            return false
        }

        var isFileDownLoad = false

        val convertList = convertTransferFiles.convertFileEntities(
            transferId, list
        ) { isLoadingCancelled(TransferType.DOWNLOAD) }

        if (convertList.isNotEmpty()) {
            transferFileDaoHelper.insertTransferFiles(convertList)
            isFileDownLoad = true
        }

        return isFileDownLoad
    }

    /**
     * The destination folder entity is looked up once and passed to the conversion for every uri.
     * The conversion polls isUploadLoadingCancelled, so a cancel posted during a long selection
     * stops it early.
     */
    private suspend fun insertUrisToDb(
        transferId: String,
        folderId: String,
        uris: List<String>
    ) {
        if (uris.isEmpty()) {
            return
        }

        val parentFile = fileRepository.getFileEntity(folderId)
        val transferFiles = convertTransferFiles.convertUris(
            transferId, uris.map(Uri::parse), parentFile
        ) { isUploadLoadingCancelled() }

        transferFileDaoHelper.insertTransferFiles(transferFiles)
    }

    /**
     * Besides answering, it resets the upload load state to NONE whenever it finds a cancel, so a
     * cancelled load does not stay in the cancel state.
     */
    private fun isUploadLoadingCancelled(): Boolean {
        return isLoadingCancelled(TransferType.UPLOAD).also {
            if (it) {
                updateLoadState(TransferType.UPLOAD, TransferUiEvent.NONE)
            }
        }
    }

    // region worker
    private fun observeWorkProgress(
        uuid: UUID,
        onProgress: (Long, String?, String?, Int, TransferStatus, Boolean, Boolean) -> Unit
    ) {
        // observeForever must be called on the main thread, so registration is launched on Main.
        externalScope.launch(Dispatchers.Main) {
            val workInfoLiveData = workManager.getWorkInfoByIdLiveData(uuid)
            // Declared lateinit so the lambda can refer to itself when it unregisters.
            lateinit var observer: Observer<WorkInfo?>
            observer = Observer { workInfo: WorkInfo? ->
                if (workInfo != null) {
                    // Reads the worker's progress data. Missing keys fall back to 0, null or
                    // false, so a report without dbId arrives as id 0.
                    val progress = workInfo.progress.getInt("Progress", 0)
                    val dbId = workInfo.progress.getLong("dbId", 0L)
                    val fileId = workInfo.progress.getString("fileId")
                    val contentUrl = workInfo.progress.getString("contentUrl")
                    // Reports that carry the remove flag reach no callback. If the final report
                    // carries it, the finish handling in the callback does not run either.
                    val removeId = workInfo.progress.getBoolean("remove", false)
                    // a cancelled work is reported as paused
                    val resultStatus = when (workInfo.state) {
                        WorkInfo.State.CANCELLED -> "PAUSE"
                        else -> workInfo.progress.getString("resultStatus") ?: "PREPARE"
                    }
                    val pause = resultStatus == "PAUSE"

                    Timber.d("#### observeWorkProgress id : $uuid, progress : ${workInfo.progress}, info : ${workInfo.state}, stop : ${workInfo.stopReason}")

                    if (!removeId) {
                        onProgress(
                            dbId,
                            fileId,
                            contentUrl,
                            progress,
                            TransferStatus.valueOf(resultStatus),
                            pause,
                            workInfo.state.isFinished
                        )
                    }
                    // The observer stays registered across every progress change and is removed
                    // only after the terminal state has been handled.
                    if (workInfo.state.isFinished) {
                        workInfoLiveData.removeObserver(observer)
                    }
                }
            }
            workInfoLiveData.observeForever(observer)
        }
    }

    /**
     * Pending rows are counted before they are switched to PREPARE, so the number added to
     * remainCount equals the rows this request takes on. Example: remainCount 2 and 3 pending rows
     * give remainCount 5.
     */
    private suspend fun requestFileDownload() {
        pruneWork()

        val pendingCount = transferFileDaoHelper.fetchByStatus(
            TransferStatus.PENDING, TransferType.DOWNLOAD
        )

        transferFileDaoHelper.updateStatusByType(
            TransferStatus.PENDING, TransferStatus.PREPARE, TransferType.DOWNLOAD
        )

        updateLoadState(TransferType.DOWNLOAD, TransferUiEvent.LOADING_END)

        // The tally is written on Main, the same thread the update methods use for their writes.
        withContext(Dispatchers.Main) {
            downloadCountInfo = downloadCountInfo.copy(
                remainCount = downloadCountInfo.remainCount + pendingCount
            )

            updateDownloadCountInfo(downloadCountInfo)
        }

        // No network constraint is set. Mobile-data gating happens before this point, in
        // holdIfNetworkRestricted.
        OneTimeWorkRequest.Builder(FileDownloadWorker::class.java)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.NOT_REQUIRED).build())
            .build().let { request ->
                observeWorkProgress(request.id) { dbId, fileId, _, progress, status, isPause, isFinished ->
                    downloadUpdateInfoEvent.postValue(
                        TransferUpdateInfoEvent(
                            dbId = dbId,
                            fileId = fileId,
                            status = status,
                            progress = progress
                        )
                    )
                    // Order per report: post the file event, pause if the worker reported PAUSE,
                    // update the tally, then, once the work is finished, show the notification and
                    // rebuild the tally.
                    if (isPause) {
                        pauseDownload()
                    }
                    updateDownloadCountByStatus(dbId, status)
                    if (isFinished) {
                        finishDownloadCountInfoEvent()
                    }
                }
                // With APPEND_OR_REPLACE, a new request runs after any unfinished work under the
                // same name. If the earlier chain failed or was cancelled, the new request
                // replaces it.
                workManager.enqueueUniqueWork(
                    "DOWNLOAD", ExistingWorkPolicy.APPEND_OR_REPLACE, request
                )
            }
    }

    /**
     * Same sequence as requestFileDownload, for upload rows and the "UPLOAD" unique work. Its
     * progress events also carry contentUrl.
     */
    internal suspend fun requestFileUpload() {
        pruneWork()

        val pendingCount = transferFileDaoHelper.fetchByStatus(
            TransferStatus.PENDING, TransferType.UPLOAD
        )

        transferFileDaoHelper.updateStatusByType(
            TransferStatus.PENDING, TransferStatus.PREPARE, TransferType.UPLOAD
        )
        updateLoadState(TransferType.UPLOAD, TransferUiEvent.LOADING_END)

        withContext(Dispatchers.Main) {
            uploadCountInfo = uploadCountInfo.copy(
                remainCount = uploadCountInfo.remainCount + pendingCount
            )
            updateUploadCountInfo(uploadCountInfo)
        }

        val uploadRequest = OneTimeWorkRequest.Builder(FileUploadWorker::class.java)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.NOT_REQUIRED).build())
            .build()

        observeWorkProgress(uploadRequest.id) { dbId, fileId, contentUrl, progress, status, isPause, isFinished ->
            uploadUpdateInfoEvent.postValue(
                TransferUpdateInfoEvent(
                    dbId = dbId,
                    fileId = fileId,
                    contentUrl = contentUrl,
                    status = status,
                    progress = progress
                )
            )
            if (isPause) {
                pauseUpload()
            }
            updateUploadCountByStatus(dbId, status)
            if (isFinished) {
                finishUploadCountInfoEvent()
            }
        }

        workManager.enqueueUniqueWork(
            "UPLOAD",
            ExistingWorkPolicy.APPEND_OR_REPLACE,
            uploadRequest
        )
    }

    /**
     * Clears finished work records from WorkManager, so the unique-name lookups in hasActiveWork
     * see fewer stale entries.
     */
    private fun pruneWork() {
        workManager.pruneWork()
    }

    // endregion

    // region 다운로드 이벤트

    fun cancelDownload() {
        // Cancels the work first, then deletes every unfinished download row. SUCCESS and FAILURE
        // rows stay. The finish step shows a notification from the current counts and rebuilds the
        // tally, and then the download notification is cancelled.
        workManager.cancelUniqueWork("DOWNLOAD")
        externalScope.launch {
            transferFileDaoHelper.deleteByStatus(TransferStatus.PENDING, TransferType.DOWNLOAD)
            transferFileDaoHelper.deleteByStatus(TransferStatus.PREPARE, TransferType.DOWNLOAD)
            transferFileDaoHelper.deleteByStatus(TransferStatus.LOADING, TransferType.DOWNLOAD)
            transferFileDaoHelper.deleteByStatus(TransferStatus.PAUSE, TransferType.DOWNLOAD)

            finishDownloadCountInfoEvent()
            transferNotification.cancelDownloadNotification()
        }
    }

    /**
     * Stops the work and marks in-flight rows PAUSE. PENDING rows stay PENDING. The tally's pause
     * flag is then rechecked and the paused notification shown.
     */
    fun pauseDownload() {
        workManager.cancelUniqueWork("DOWNLOAD")
        externalScope.launch {
            updateNotSuccessToPause(TransferType.DOWNLOAD)

            updatePauseStateForDownload()
            updateDownloadNotification()
        }
    }

    /**
     * Every unfinished row goes back to PENDING and the tally is rebuilt. requestFileDownload then
     * adds all those rows to remainCount and enqueues new work.
     */
    private fun resumeDownload() {
        externalScope.launch {
            updateNotSuccessToPending(TransferType.DOWNLOAD)

            resetDownloadCountInfoEvent()
            requestFileDownload()
        }
    }

    /**
     * Runs on IO because hasActiveWork blocks while it waits for WorkManager's answer.
     */
    private fun retryDownloadSelectedFail(transferFileEntity: TransferFileEntity) {
        externalScope.launch(Dispatchers.IO) {
            transferFileDaoHelper.updateStatusIfMatch(
                id = transferFileEntity.id,
                fromStatus = TransferStatus.FAILURE,
                toStatus = TransferStatus.PENDING
            )

            when {
                // With no download running, the tally starts from an empty TransferCountInfo,
                // dropping restored failure ids. Its remaining count then covers only what
                // requestFileDownload adds next.
                !hasActiveWork(TransferType.DOWNLOAD) -> {
                    downloadCountInfo = TransferCountInfo(transferType = TransferType.DOWNLOAD)
                    updateDownloadCountInfo(downloadCountInfo)
                }
            }

            requestFileDownload()
        }
    }

    /**
     * Removes finished rows, both succeeded and failed, and empties the in-memory tally to match,
     * then posts it.
     */
    fun clearDownloadDoneState() {
        externalScope.launch {
            transferFileDaoHelper.deleteByStatus(
                TransferStatus.SUCCESS, TransferType.DOWNLOAD
            )

            transferFileDaoHelper.deleteByStatus(
                TransferStatus.FAILURE, TransferType.DOWNLOAD
            )

            downloadCountInfo.clear()
            updateDownloadCountInfo(downloadCountInfo)
        }
    }

    /**
     * Drops failed rows and their ids only. Success ids and remainCount stay as they are.
     */
    fun clearDownloadFailState() {
        externalScope.launch {
            transferFileDaoHelper.deleteByStatus(
                TransferStatus.FAILURE, TransferType.DOWNLOAD
            )

            downloadCountInfo.failIds.clear()
            updateDownloadCountInfo(downloadCountInfo)
        }
    }

    // endregion

    // region 업로드 이벤트

    fun cancelUpload() {
        // Upload counterpart of cancelDownload. Its finish step also cleans up temp files of rows
        // flagged for overwrite.
        workManager.cancelUniqueWork("UPLOAD")
        externalScope.launch {
            transferFileDaoHelper.deleteByStatus(TransferStatus.PENDING, TransferType.UPLOAD)
            transferFileDaoHelper.deleteByStatus(TransferStatus.PREPARE, TransferType.UPLOAD)
            transferFileDaoHelper.deleteByStatus(TransferStatus.LOADING, TransferType.UPLOAD)
            transferFileDaoHelper.deleteByStatus(TransferStatus.PAUSE, TransferType.UPLOAD)

            finishUploadCountInfoEvent()
            transferNotification.cancelUploadNotification()
        }
    }

    /**
     * Upload counterpart of pauseDownload.
     */
    fun pauseUpload() {
        workManager.cancelUniqueWork("UPLOAD")
        externalScope.launch {
            updateNotSuccessToPause(TransferType.UPLOAD)

            updatePauseStateForUpload()
            updateUploadNotification()
        }
    }

    /**
     * Upload counterpart of resumeDownload.
     */
    private fun resumeUpload() {
        externalScope.launch {
            updateNotSuccessToPending(TransferType.UPLOAD)

            resetUploadCountInfoEvent()
            requestFileUpload()
        }
    }

    /**
     * Unlike the download retry, this keeps the current tally even when no upload is running.
     */
    private fun retryUploadSelectedFail(transferFileEntity: TransferFileEntity, isOverwrite: Boolean) {
        externalScope.launch(Dispatchers.IO) {
            when {
                // The overwrite flag is set before the row is re-queued. updateOverwriteFile then
                // deletes the file's temp copy once this upload work finishes.
                isOverwrite -> transferFileDaoHelper.updateOverwrite(transferFileEntity.id, true)
            }

            transferFileDaoHelper.updateStatusIfMatch(
                transferFileEntity.id, TransferStatus.FAILURE, TransferStatus.PENDING
            )

            requestFileUpload()
        }
    }

    /**
     * Upload counterpart of clearDownloadDoneState.
     */
    fun clearUploadDoneState() {
        externalScope.launch {
            transferFileDaoHelper.deleteByStatus(
                TransferStatus.SUCCESS, TransferType.UPLOAD
            )

            transferFileDaoHelper.deleteByStatus(
                TransferStatus.FAILURE, TransferType.UPLOAD
            )

            uploadCountInfo.clear()
            updateUploadCountInfo(uploadCountInfo)
        }
    }

    /**
     * Upload counterpart of clearDownloadFailState.
     */
    fun clearUploadFailState() {
        externalScope.launch {
            transferFileDaoHelper.deleteByStatus(
                TransferStatus.FAILURE, TransferType.UPLOAD
            )

            uploadCountInfo.failIds.clear()
            updateUploadCountInfo(uploadCountInfo)
        }
    }

    // endregion

    fun removeByFileId(dbId: Long, transferType: TransferType) {
        // The row is deleted before the recount, so removeFileCountInfo no longer counts it as
        // remaining.
        externalScope.launch {
            transferFileDaoHelper.deleteById(dbId)
            removeFileCountInfo(dbId, transferType)
        }
    }

    // region retry

    private fun retryAllFails(transferType: TransferType) {
        // Every failed row of the type is re-queued. The reset then reloads no fail ids for those
        // rows, because they are no longer in FAILURE. Any type other than UPLOAD takes the
        // download path.
        externalScope.launch {
            transferFileDaoHelper.updateStatusByType(
                TransferStatus.FAILURE, TransferStatus.PENDING, transferType
            )

            when (transferType) {
                TransferType.UPLOAD -> {
                    resetUploadCountInfoEvent()
                    requestFileUpload()
                }

                else -> {
                    resetDownloadCountInfoEvent()
                    requestFileDownload()
                }
            }
        }
    }

    // endregion

    fun startUpload(
        transferStartType: TransferStartType = TransferStartType.START,
        folderId: String = "",
        uris: List<String> = emptyList(),
        transferFileEntity: TransferFileEntity? = null,
        isOverwrite: Boolean = false,
        passCodeAfterTransfer: Boolean = true
    ) {
        // If the check holds the request, it stores a lambda that calls startUpload again with the
        // same arguments. resumeHeldTask allows mobile data before running that lambda, so the
        // replay passes the check.
        val type = TransferType.UPLOAD

        when {
            !holdIfNetworkRestricted(type) {
                startUpload(
                    transferStartType, folderId, uris, transferFileEntity, isOverwrite, passCodeAfterTransfer
                )
            } -> return
        }

        when (transferStartType) {
            TransferStartType.START -> startUploadInternal(folderId, uris, passCodeAfterTransfer)
            TransferStartType.RESUME -> resumeUpload()
            // A RETRY without an entity does nothing.
            TransferStartType.RETRY -> transferFileEntity?.let { retryUploadSelectedFail(it, isOverwrite) }
            TransferStartType.RETRY_ALL -> retryAllFails(type)
        }
    }

    fun startDownload(
        transferStartType: TransferStartType = TransferStartType.START,
        files: List<FileEntity> = emptyList(),
        transferFileEntity: TransferFileEntity? = null
    ) {
        // Checked before the network hold. With less than 200 free megabytes on the data
        // partition, a toast is shown and nothing is held or queued.
        if (StorageStats.getDataPartitionFreeMegabytes() < 200L) {
            ToastHelper.showResource(2132017709)
            return
        }

        val type = TransferType.DOWNLOAD

        when {
            // Same hold-and-replay pattern as startUpload, with the download arguments.
            !holdIfNetworkRestricted(type) {
                startDownload(transferStartType, files, transferFileEntity)
            } -> return
        }

        when (transferStartType) {
            TransferStartType.START -> startDownloadInternal(files)
            TransferStartType.RESUME -> resumeDownload()
            TransferStartType.RETRY -> transferFileEntity?.let { retryDownloadSelectedFail(it) }
            TransferStartType.RETRY_ALL -> retryAllFails(type)
        }
    }

    /**
     * Keeps a copy of the file for offline access: OfflineDownloadWorker writes it into the app's
     * offline_access folder under the file's id, where OfflineAccessHelper looks for it, and the
     * file's row goes into the offline database that the offline list reads.
     */
    fun startOfflineDownload(file: FileEntity) {
        // The folder is created before the worker can run. The database insert is launched
        // separately, so it may finish after the work is enqueued. This is plain enqueue with no
        // unique name or constraints, so each call adds its own work.
        File(context.filesDir, "offline_access").mkdirs()
        externalScope.launch { offlineFileRepository.insertOfflineFile(file) }
        workManager.enqueue(
            OneTimeWorkRequest.Builder(OfflineDownloadWorker::class.java)
                .setInputData(
                    workDataOf(
                        OfflineDownloadWorker.KEY_FILE_NAME to file.fileId,
                        OfflineDownloadWorker.KEY_FILE_URL to file.downloadUrl
                    )
                )
                .build()
        )
    }

    /**
     * The unique name is the enum constant's name, which matches the "UPLOAD" and "DOWNLOAD" names
     * used when enqueuing. get() blocks until WorkManager answers. Only RUNNING or ENQUEUED counts
     * as active; BLOCKED and finished states do not.
     */
    internal fun hasActiveWork(transferType: TransferType): Boolean {
        pruneWork()
        return workManager.getWorkInfosForUniqueWork(transferType.name)
            .get()
            ?.any { it.state == WorkInfo.State.RUNNING || it.state == WorkInfo.State.ENQUEUED }
            ?: false
    }

    /**
     * Stores the mobile data permission first, so the replayed start passes needSetMobileNetwork.
     * If nothing was held, the task is a no-op.
     */
    fun resumeHeldTask() {
        setMobileNetworkUse(true)
        holdTask()
    }

    /**
     * True only when the mobile-data setting is off and NetworkUtils.hasCellular reports a
     * cellular connection. It blocks the calling thread until the setting's first value arrives.
     */
    fun needSetMobileNetwork(): Boolean = runBlocking {
        settingsPreferencesRepository.useMobileDataForFileTransferFlow.first().let { flag ->
            !flag && NetworkUtils.hasCellular(context)
        }
    }

    /**
     * Persists the setting and waits until the write returns.
     */
    private fun setMobileNetworkUse(flag: Boolean) {
        runBlocking {
            settingsPreferencesRepository.setUseMobileDataForFileTransfer(flag)
        }
    }

    /**
     * Proceeds only when the current account has a userId. Otherwise it logs a warning and nothing
     * is queued.
     */
    private fun startDownloadInternal(list: List<FileEntity>) {
        val isLoggedIn = loginManager.currentAccount?.userId?.let { userId ->
            accountId = userId
            true
        } ?: false

        if (isLoggedIn) {
            val transferId = createTransferId(TransferType.DOWNLOAD)
            externalScope.launch {
                // With no download running, leftover unfinished rows are re-queued and the tally
                // is rebuilt, so they restart together with the new files.
                if (!hasActiveWork(TransferType.DOWNLOAD)) {
                    updateNotSuccessToPending(TransferType.DOWNLOAD)
                    resetDownloadCountInfoEvent()
                }

                updateLoadState(TransferType.DOWNLOAD, TransferUiEvent.LOADING_START)

                val isFileDownLoad = insertFileEntitiesToDb(transferId, list)

                // Outcomes: rows inserted starts the work; a cancel clears the load state;
                // otherwise nothing was queued and a message is shown.
                when {
                    isFileDownLoad -> requestFileDownload()

                    isLoadingCancelled(TransferType.DOWNLOAD) -> {
                        updateLoadState(TransferType.DOWNLOAD, TransferUiEvent.NONE)
                    }

                    else -> {
                        // The default message resource is replaced by the second one when any
                        // selected folder cannot be fetched. Each such missing folder is removed
                        // from the local repository.
                        var messageRes = 2132017708
                        list.filter { it.fileType == FileType.FOLDER }
                            .forEach {
                                val file =
                                    fileRepository.getFileOrRequest(it.fileId, it.resourceLocation)
                                if (file != null) {
                                    delay(10L)
                                } else {
                                    messageRes = 2132017761
                                    fileRepository.removeFile(it.fileId)
                                }
                            }

                        updateLoadState(TransferType.DOWNLOAD, TransferUiEvent.NONE)
                        ToastHelper.showResource(messageRes)
                    }
                }
            }
        } else {
            Timber.tag("TransferDownload").w("startDownloadInternal fail. not logged in.")
        }
    }

    /**
     * Same flow as startDownloadInternal, but there is no empty-result check. requestFileUpload
     * runs even when no uris were given, and still promotes any PENDING upload rows.
     */
    private fun startUploadInternal(
        folderId: String,
        uris: List<String>,
        passCodeAfterTransfer: Boolean
    ) {
        val isLoggedIn = loginManager.currentAccount?.userId?.let { userId ->
            accountId = userId
            true
        } ?: false

        if (isLoggedIn) {
            val transferId = createTransferId(TransferType.UPLOAD)
            externalScope.launch {
                when {
                    !hasActiveWork(TransferType.UPLOAD) -> {
                        updateNotSuccessToPending(TransferType.UPLOAD)
                        resetUploadCountInfoEvent()
                    }
                }

                // passCodeAfterTransfer chooses between the two start states, so observers can
                // tell whether to skip the passcode step.
                updateLoadState(
                    TransferType.UPLOAD,
                    if (passCodeAfterTransfer) TransferUiEvent.LOADING_START
                    else TransferUiEvent.LOADING_START_SKIP_PASSCODE
                )
                insertUrisToDb(transferId, folderId, uris)

                requestFileUpload()
            }
        } else {
            Timber.tag("TransferUpload").w("startUploadInternal fail. not logged in.")
        }
    }

    // keeps the action to run once mobile data use is allowed
    private fun holdIfNetworkRestricted(type: TransferType, actionTask: () -> Unit): Boolean {
        // Any previously held action is dropped, so only the latest restricted request is kept. A
        // true return lets the caller continue. A false return means the request was held and the
        // UI was told about the restriction.
        holdTask = {}

        when {
            !needSetMobileNetwork() -> return true
            else -> {
                holdTask = actionTask
                updateLoadState(type, TransferUiEvent.NETWORK_RESTRICTED)
            }
        }

        return false
    }
}
