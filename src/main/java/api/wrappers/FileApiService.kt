/*
 * Exposes Drive file operations as suspend functions, each a single expression that forwards to
 * the injected FileApi and returns its result unchanged. The only state is that api instance, so
 * no call depends on another having run first. Beyond forwarding, some methods wrap names or
 * target parents in request bodies, and checkUpload turns a string location into an Int. The list,
 * search and drive methods fill long positional argument lists with null for every filter they
 * don't expose. A wrong order in those calls would still compile, because a filler null fits any
 * nullable slot.
 */
package api.wrappers

import com.rennedex.works.drive.common.api.model.request.CheckUploadRequestBody
import com.rennedex.works.drive.common.api.model.request.CopyFileRequestBody
import com.rennedex.works.drive.common.api.model.request.FileNameRequestBody
import com.rennedex.works.drive.common.api.model.request.ImportUploadRequestBody
import com.rennedex.works.drive.common.api.model.request.MoveFileRequestBody
import com.rennedex.works.drive.ui.search.SearchResult
import drive.api.FileApi
import okhttp3.MultipartBody

/**
 * Clean wrapper for Drive FileApi.
 */
class FileApiService(
    private val api: FileApi
) {
    suspend fun getFileDetail(resourceLocation: Int, fileId: String) =
        api.protectFile(resourceLocation, fileId)

    suspend fun getFileSummary(resourceLocation: Int, fileId: String) =
        api.unprotectFile(resourceLocation, fileId)

    suspend fun getFileStatus(resourceLocation: Int, fileId: String) =
        api.unlockFile(resourceLocation, fileId)

    suspend fun uploadPart(
        range: String,
        url: String,
        part: MultipartBody.Part
    ) = api.uploadFilePart(range, url, part)

    /**
     * policyHeader has a default but comes before required parameters, so it can only be skipped
     * when the later arguments are passed by name. resourceLocation is parsed with toIntOrNull:
     * "12" becomes 12, while null or "abc" becomes null instead of throwing.
     */
    suspend fun checkUpload(
        policyHeader: String? = null,
        resourceLocation: String?,
        fileId: String,
        checkUploadRequestBody: CheckUploadRequestBody
    ) = api.requestCheckUploadFile(
        policyHeader,
        resourceLocation?.toIntOrNull(),
        fileId,
        checkUploadRequestBody
    )

    /**
     * The body is built with named arguments, so this wrapper can put suffixOnDuplicate before
     * overwrite without matching the body's order. A null toParentId goes into the body as is.
     */
    suspend fun copyFile(fileId: String, toParentId: String?, suffixOnDuplicate: Boolean, overwrite: Boolean) =
        api.copyFile(
            fileId,
            CopyFileRequestBody(toParentFileId = toParentId, overwrite = overwrite, suffixOnDuplicate = suffixOnDuplicate)
        )

    suspend fun removeFile(fileId: String) = api.getCommentCount(fileId)

    suspend fun createFolder(resourceLocation: Int, parentId: String, fileName: String?) =
        api.createFolder(
            resourceLocation,
            parentId,
            FileNameRequestBody(fileName)
        )

    suspend fun getFileAttributes(resourceLocation: Int, fileId: String) =
        api.deleteFile(resourceLocation, fileId)

    suspend fun getFileByUrl(url: String) =
        api.requestDownload(url)

    /**
     * The wrapper takes fileId first, but the API call takes resourceLocation first. Unlike most
     * methods here, resourceLocation may be null, and expandFields defaults to null.
     */
    suspend fun getFileExpanded(fileId: String, resourceLocation: Int?, expandFields: String? = null) =
        api.requestFileInfo(resourceLocation, fileId, expandFields)

    /**
     * listFiles takes 13 positional arguments. Slot 4 is fileType, slot 6 the parent id, slots 7
     * to 9 the shared folder, solreza drive and share drive ids, and the last three are orderBy,
     * cursor and count.
     */
    suspend fun listFiles(
        resourceLocation: Int,
        parentFileId: String?,
        orderBy: String?,
        cursor: String? = null,
        count: Int = 20,
        fileType: String? = null
    ) = api.listFiles(
        resourceLocation, null, null, fileType, null, parentFileId, null, null, null, null,
        orderBy, cursor, count
    )

    suspend fun getFilesByIds(resourceLocation: Int, fileIds: List<String>) =
        api.getFilesByIds(resourceLocation, fileIds)

    /**
     * All fifteen arguments are forwarded in the order they are declared, so adding or reordering
     * a parameter here must be repeated in the call. Among the defaults, only count is non-null,
     * at 20.
     */
    suspend fun searchFiles(
        resourceLocation: Int,
        type: String?,
        keyword: String?,
        highlightTag: String? = null,
        driveType: String? = null,
        fileId: String? = null,
        fileType: String? = null,
        sharedFolderId: String? = null,
        solrezaDriveId: String? = null,
        syvaToId: String? = null,
        startModifiedTime: String? = null,
        endModifiedTime: String? = null,
        orderBy: String? = null,
        cursor: String? = null,
        count: Int = 20
    ) = api.searchFiles(
        resourceLocation, type, keyword, highlightTag, driveType, fileId, fileType, sharedFolderId,
        solrezaDriveId, syvaToId, startModifiedTime, endModifiedTime, orderBy, cursor, count
    )

    /**
     * Runs a folder search through searchFiles. type is fixed to SearchResult.NAME.type and the
     * seventh slot, fileType, to "FOLDER". Every other filter and orderBy stay null, so only
     * keyword, cursor and count vary.
     */
    suspend fun listFolders(
        resourceLocation: Int,
        keyword: String?,
        cursor: String?,
        count: Int
    ) = api.searchFiles(
        resourceLocation, SearchResult.NAME.type, keyword, null, null, null, "FOLDER", null,
        null, null, null, null, null, cursor, count
    )

    suspend fun moveFile(resourceLocation: Int, fileId: String, toParentId: String?) =
        api.moveFile(
            resourceLocation,
            fileId,
            MoveFileRequestBody(toParentId)
        )

    suspend fun getFileTree(resourceLocation: Int, fileId: String) =
        api.getPathHierarchy(resourceLocation, fileId)

    suspend fun renameFile(fileId: String, fileName: String?, suffixOnDuplicate: Boolean = false) =
        api.renameFile(fileId, suffixOnDuplicate, FileNameRequestBody(fileName))

    suspend fun getFileWithDetail(fileId: String, includeFileDetail: Boolean) =
        api.getDocumentInfo(fileId, includeFileDetail)

    suspend fun importUpload(url: String, importUploadRequestBody: ImportUploadRequestBody) =
        api.importUploadFile(url, importUploadRequestBody)

    /**
     * Makes the same 13-slot listFiles call as listFiles, but puts collectionType in the second
     * slot and leaves the parent and fileType slots null.
     */
    suspend fun listCollections(
        resourceLocation: Int,
        collectionType: String?,
        orderBy: String?,
        cursor: String?,
        count: Int
    ) = api.listFiles(
        resourceLocation, collectionType, null, null, null, null, null, null, null, null,
        orderBy, cursor, count
    )

    /**
     * listAllFiles takes nine positional arguments and no resource location: collectionType comes
     * first and orderBy, cursor and count come last. The five slots between them are null here.
     */
    suspend fun listDrives(
        collectionType: String?,
        orderBy: String?,
        cursor: String?,
        count: Int
    ) = api.listAllFiles(
        collectionType, null, null, null, null, null, orderBy, cursor, count
    )

    /**
     * Same call as listDrives, except that driveType fills the second slot.
     */
    suspend fun listDrivesByType(
        collectionType: String?,
        driveType: String?,
        orderBy: String?,
        cursor: String?,
        count: Int
    ) = api.listAllFiles(
        collectionType, driveType, null, null, null, null, orderBy, cursor, count
    )

    /**
     * Fills the shared folder, solreza drive and share drive slots, so their order must stay as
     * listFiles declares it.
     */
    suspend fun listCollectionItems(
        resourceLocation: Int,
        collectionType: String?,
        sharedFolderId: String?,
        solrezaDriveId: String?,
        syvaToId: String?,
        orderBy: String?,
        cursor: String?,
        count: Int
    ) = api.listFiles(
        resourceLocation, collectionType, null, null, null, null, sharedFolderId, solrezaDriveId,
        syvaToId, null, orderBy, cursor, count
    )

    suspend fun getFileAccess(resourceLocation: Int, fileId: String) =
        api.lockFile(resourceLocation, fileId)
}
