package app.transfer

import android.content.Context
import android.net.Uri
import api.wrappers.FileApiService
import app.common.TransferUtils
import app.drive.list.SortOrder
import app.drive.net.ApiException
import app.drive.net.Result
import app.userdata.DefaultUserDataRepository
import app.util.DateFormats
import com.belmevik.workslogin.LoginManager
import com.rennedex.works.drive.common.api.model.response.SearchTypeListResponse
import com.rennedex.works.drive.common.transfer.TransferType
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.FileType
import com.rennedex.works.drive.data.model.Status
import com.rennedex.works.drive.data.model.list.AscDesc
import com.rennedex.works.drive.data.model.list.OrderByType
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.database.model.TransferFileEntity
import com.rennedex.works.drive.database.model.toFileEntity
import kotlinx.coroutines.flow.first
import org.apache.commons.io.FilenameUtils
import org.apache.commons.lang3.StringUtils
import timber.log.Timber
import java.util.LinkedList

/**
 * 다운/업로드 작업 Entity로 변환
 *  - Folder 하위 파일까지 조회해서 변환 한다.
 *  - Files, URI 로 지정된 파일을 변환한다.
 */
class ConvertTransferFiles(
    private val context: Context,
    private val fileApiClient: FileApiService,
    private val loginManager: LoginManager
) {

    companion object

    // 다운/업로드할 전체파일을 add 하고 리스트로 최종 리턴
    private val transferFileEntities = ArrayList<TransferFileEntity>()

    /**
     * Listing requests ask for file-name ascending order, so each page arrives sorted by name.
     */
    private val order = SortOrder(OrderByType.FILE_NAME, AscDesc.ASC).toSortString()

    /**
     * Folder 하위 파일 리스트를 요청해서 TransferFileEntity 리스트 작업을 수행한다.
     */
    private suspend fun requestSubFolderFiles(sessionId: String, fileEntity: FileEntity, folderPath: String, cursor: String?) {

        // Fetches up to 200 entries per page; a null cursor requests the first page of the folder.
        val response = fileApiClient.listFiles(fileEntity.resourceLocation, fileEntity.fileId, order, cursor, 200)
        when (response) {
            is Result.Success<*> -> {
                // 파라미터에 정렬 정보가 포함되어 있기 때문에 리턴은 SearchTypeListResponse 로 한다.
                val listResponse: SearchTypeListResponse = response.result as SearchTypeListResponse
                // Subfolders are held back so every file on this page is added before any folder
                // is descended into.
                val waitingFolder = LinkedList<FileEntity>()

                listResponse.files?.forEach {
                    val fileEntity = it.toFileEntity()
                    when (fileEntity.fileType) {
                        // 처리할 folder 목록을 폴더 목록에 저장.
                        FileType.FOLDER -> waitingFolder.offer(fileEntity)
                        // 처리할 file(document) 목록을 파일 목록에 저장.
                        else -> transferFileEntities.add(createTransferEntity(sessionId, fileEntity, folderPath))
                    }
                }

                // Later pages of this folder are walked recursively before this page's subfolders,
                // so one folder's files stay together; each extra page adds one level of
                // recursion.
                val nextCursor = listResponse.responseMetaData?.nextCursor
                // cursor 가 아직 남아있다면, 같은 폴더의 다음 리스트를 Deeper 진입.
                if (nextCursor != null) {
                    requestSubFolderFiles(sessionId, fileEntity, folderPath, nextCursor)
                }
                // 이 페이지에서 저장한 Folder 처리.
                while (waitingFolder.isNotEmpty()) {
                    waitingFolder.poll()?.let {
                        // Paths nest by truncated folder names, e.g. "Docs/" plus child folder
                        // "Reports" gives "Docs/Reports/".
                        val subFolderPath = folderPath + truncateName(it.fileName) + "/"
                        requestSubFolderFiles(sessionId, it, subFolderPath, null)
                    }
                }
            }
            else -> Unit
        }
        // A failed page is logged and thrown, so the walk stops and convertFileEntities returns no
        // partial list. Results that are neither Success nor Failure are dropped silently.
        if (response is Result.Failure) {
            Timber.e(response.throwable, "#### getSubFolderFiles Files. name : ${fileEntity.fileName}")
            throw response.toApiException()
        }
    }

    /**
     * Entity  생성 함수.
     */
    private fun createTransferEntity(sessionId: String, fileEntity: FileEntity, targetPath: String): TransferFileEntity {
        val account = loginManager.currentAccount
        // Entries without a parent id fall back to the "root" workspace id, and userId is null
        // when there is no current account.
        return TransferFileEntity(
            transferType = TransferType.DOWNLOAD,
            parentFileId = fileEntity.parentFileId ?: "root",
            parentFileName = fileEntity.parentFileName,
            driveType = fileEntity.driveType,
            fileName = buildTruncatedFileName(fileEntity.fileName),
            fileSize = fileEntity.fileSize,
            targetPath = targetPath,
            updateUser = account?.userId,
            resourceLocation = fileEntity.resourceLocation.toString(),
            modifiedTime = fileEntity.modifiedTime,
            downloadUrl = fileEntity.downloadUrl,
            isVirus = fileEntity.statuses.contains(Status.MALWARE),
            fileId = fileEntity.fileId,
            sessionId = sessionId
        )
    }

    /**
     * FileName 글자수 제한에 따른 변환 함수.
     */
    private fun buildTruncatedFileName(fileName: String): String {
        // Only the base name is shortened, so the extension survives truncation; with an empty
        // extension no trailing dot is added.
        val truncatedName = truncateName(FilenameUtils.getBaseName(fileName))
        val fileExtension = FilenameUtils.getExtension(fileName)
        return if (fileExtension.isNullOrEmpty()) {
            truncatedName
        } else {
            "$truncatedName.$fileExtension"
        }
    }

    private fun truncateName(name: String): String {
        // Names of 120 characters or fewer pass through unchanged; the longer case asserts a
        // non-null result with !!.
        return if (name.length > 120) {
            StringUtils.left(name, 120)!!
        } else {
            name
        }
    }

    /**
     * File 객체로 부터 TransferFileEntity 생성 함수
     * @param uri file from uri (content://) or (file://)
     * @param folderEntity :  nullable folderEntity to as parent folder file info
     */
    private suspend fun convertTransferFile(sessionId: String, uri: Uri, folderEntity: FileEntity?): TransferFileEntity {
        // 업로드 대상 폴더 여부
        val workspaceId = folderEntity?.fileId ?: "root"
        // Parent name : Root FolderEntity 인 경우 null 처리
        val parentFileName = folderEntity?.fileName
        // Without a folder, uploads go to MY_DRIVE, and the resource location is the first value
        // read from the stored user data, suspending until one is emitted.
        val drivesType = folderEntity?.driveType ?: DriveType.MY_DRIVE
        val resourceLocation = folderEntity?.resourceLocation ?: DefaultUserDataRepository(context).getResourceLocation().first()
        // The triple holds name, size and modification time, used in that order below.
        val fileInfo = TransferUtils.getFileInfo(context, uri)
        val fileUriString = TransferUtils.getUriString(uri)

        val account = loginManager.currentAccount
        return TransferFileEntity(
            // 업로드할 문서 원본의 path
            contentUrl = fileUriString,
            // 업로드 하려는 폴더 id
            parentFileId = workspaceId,
            // 업로드 하려는 폴더 name
            parentFileName = parentFileName,
            // 업로드 하려는 폴더 type
            driveType = drivesType,
            // 업로드할 문서 name
            fileName = fileInfo.first,
            // 업로드할 문서 size
            fileSize = fileInfo.second,
            // 업/다운로드 type
            transferType = TransferType.UPLOAD,
            // Transfer 작업 session id
            sessionId = sessionId,
            // userId
            updateUser = account?.userId,
            // resource Location
            resourceLocation = resourceLocation.toString(),
            modifiedTime = DateFormats.formatDriveDateTime(fileInfo.third),
            // 악성코드체크 여부
            isVirus = folderEntity?.statuses?.contains(Status.MALWARE) ?: false,
            //할당량 조회할 디스크 타입
            solrezaDriveType = folderEntity?.solrezaDriveType,
        )
    }

    /**
     * Files 리스트를 그대로 변환 한다.
     */
    suspend fun convertFileEntities(sessionId: String, fileEntities: List<FileEntity>, isCancel: () -> Boolean): List<TransferFileEntity> {
        // Each call clears and refills the same list, which is also the returned object, so a list
        // returned earlier is emptied by the next call.
        transferFileEntities.clear()

        // 각각의 파일에 대한 TransferFileEntity 생성.
        // 폴더인 경우.
        val convertedFolderEntityQueue = LinkedList<FileEntity>()
        fileEntities.forEach {
            // On cancellation an empty list is returned, never the partial result.
            if (isCancel()) {
                transferFileEntities.clear()
                return transferFileEntities
            }

            val fileType = it.fileType
            when (fileType) {
                // Top-level files are added first; folders are expanded afterwards in their given
                // order.
                FileType.FOLDER -> convertedFolderEntityQueue.offer(it)
                // 파일인 경우.
                else -> transferFileEntities.add(createTransferEntity(sessionId, it, ""))
            }
        }

        while (convertedFolderEntityQueue.isNotEmpty()) {
            // Cancellation is checked only between top-level folders; a folder's whole subtree is
            // listed before the next check.
            if (isCancel()) {
                transferFileEntities.clear()
                return transferFileEntities
            }

            convertedFolderEntityQueue.poll()?.let {
                val truncateName = truncateName(it.fileName)
                // Top-level files get an empty target path, while folder contents start under the
                // folder's own truncated name.
                try {
                    requestSubFolderFiles(sessionId, it, "$truncateName/", null)
                } catch (e: ApiException) {
                    // As on cancellation, a folder that could not be listed leaves an empty list.
                    transferFileEntities.clear()
                    return transferFileEntities
                }
            }
        }
        return transferFileEntities
    }

    /**
     * Uris 를 변환 한다.
     */
    suspend fun convertUris(sessionId: String, uris: List<Uri>, folderEntity: FileEntity?, isCancel: () -> Boolean): List<TransferFileEntity> {
        transferFileEntities.clear()

        uris.forEach {
            if (isCancel()) {
                transferFileEntities.clear()
                return transferFileEntities
            }

            val converted = convertTransferFile(sessionId, it, folderEntity)
            transferFileEntities.add(converted)
        }
        return transferFileEntities
    }
}
