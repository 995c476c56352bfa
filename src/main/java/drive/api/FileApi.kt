/*
 * Declares the Retrofit calls for files and folders: transfers, moves and copies, naming, locking
 * and protection, listing and search, and metadata reads. Most paths start with
 * rl/{resourceLocation}. Copy, rename, listAllFiles, document info and comment count use plain
 * v1/files paths instead. The download, import and part-upload calls take a full URL from the
 * caller rather than a path template, and the download and upload-check calls attach a request
 * tag. Several calls share one path and differ only by HTTP method, so changing a method
 * annotation changes the operation.
 */
package drive.api

import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.ImageMetadata
import com.rennedex.works.drive.common.api.model.ResourceDocument
import com.rennedex.works.drive.common.api.model.ResourceFile
import com.rennedex.works.drive.common.api.model.ResourceFileLock
import com.rennedex.works.drive.common.api.model.VideoMetadata
import com.rennedex.works.drive.common.api.model.request.CheckUploadRequestBody
import com.rennedex.works.drive.common.api.model.request.CopyFileRequestBody
import com.rennedex.works.drive.common.api.model.request.FileNameRequestBody
import com.rennedex.works.drive.common.api.model.request.ImportUploadRequestBody
import com.rennedex.works.drive.common.api.model.request.MoveFileRequestBody
import com.rennedex.works.drive.common.api.model.response.CheckUploadResponse
import com.rennedex.works.drive.common.api.model.response.CommentCountResponse
import com.rennedex.works.drive.common.api.model.response.FolderSummary
import com.rennedex.works.drive.common.api.model.response.PathHierarchyResponse
import com.rennedex.works.drive.common.api.model.response.SearchTypeListResponse
import com.rennedex.works.drive.common.api.model.response.UploadFileResponse
import com.rennedex.works.drive.common.api.model.response.UserActivityResponse
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Tag
import retrofit2.http.Url

/**
 * File operations. Every call returns Result except requestDownload, which returns the raw
 * body.
 */
interface FileApi {
    @Streaming
    @GET
    suspend fun requestDownload(
        @Url url: String,
        @Tag tag: String = "Transfer"
    ): ResponseBody

    /**
     * PUT to a URL the caller supplies whole; the ImportUploadRequestBody is serialized as the
     * body by the Retrofit instance's converter.
     */
    @PUT
    suspend fun importUploadFile(
        @Url url: String,
        @Body importUploadRequestBody: ImportUploadRequestBody
    ): Result<UploadFileResponse>


    /**
     * Sends one multipart part to a caller-supplied URL. The Content-Range string goes out exactly
     * as passed, so the caller must format it and keep it matching the bytes in the part. In
     * standard HTTP form, the first 1024 bytes of a 4096-byte file are "bytes 0-1023/4096".
     */
    @Multipart
    @POST
    suspend fun uploadFilePart(
        @Header("Content-Range") range: String,
        @Url url: String,
        @Part part: MultipartBody.Part
    ): Result<UploadFileResponse>

    /**
     * Shares its path with requestFileInfo and deleteFile; only POST separates this call. A null
     * policy drops the CONDITIONAL-ACCESS-POLICY header entirely instead of sending an empty one.
     * It carries the same "Transfer" tag default as requestDownload.
     */
    @POST("rl/{resourceLocation}/v1/files/{fileId}")
    suspend fun requestCheckUploadFile(
        @Header("CONDITIONAL-ACCESS-POLICY") policy: String?,
        @Path("resourceLocation") resourceLocation: Int?,
        @Path("fileId") fileId: String,
        @Body checkUploadRequestBody: CheckUploadRequestBody,
        @Tag tag: String = "Transfer"
    ): Result<CheckUploadResponse>

    /**
     * The file is located by resourceLocation and fileId in the path; everything else the move
     * needs travels in MoveFileRequestBody.
     */
    @POST("rl/{resourceLocation}/v1/files/{fileId}/move")
    suspend fun moveFile(
        @Path("resourceLocation") resourceLocation: Int,
        @Path("fileId") fileId: String,
        @Body moveFileRequestBody: MoveFileRequestBody
    ): Result<Unit>

    /**
     * Unlike moveFile, this path has no rl/{resourceLocation} prefix, so the file id alone
     * identifies the source.
     */
    @POST("v1/files/{fileId}/copy")
    suspend fun copyFile(
        @Path("fileId") fileId: String,
        @Body copyFileRequestBody: CopyFileRequestBody
    ): Result<Unit>

    /**
     * suffixOnDuplicate goes out as "true" or "false" when set and is left out when null. The
     * ResourceFile in the reply lets callers read the result without a second request.
     */
    @POST("v1/files/{fileId}/rename")
    suspend fun renameFile(
        @Path("fileId") fileId: String,
        @Query("suffixOnDuplicate") suffixOnDuplicate: Boolean?,
        @Body fileNameRequestBody: FileNameRequestBody
    ): Result<ResourceFile>

    /**
     * Same path as requestFileInfo; the DELETE method alone selects removal.
     */
    @DELETE("rl/{resourceLocation}/v1/files/{fileId}")
    suspend fun deleteFile(
        @Path("resourceLocation") resourceLocation: Int,
        @Path("fileId") fileId: String
    ): Result<Unit>

    /**
     * The new folder's name goes in FileNameRequestBody, the same body type renameFile sends.
     */
    @POST("rl/{resourceLocation}/v1/files/{fileId}/createfolder")
    suspend fun createFolder(
        @Path("resourceLocation") resourceLocation: Int,
        @Path("fileId") fileId: String,
        @Body fileNameRequestBody: FileNameRequestBody
    ): Result<ResourceFile>

    /**
     * lockFile, unlockFile and getFileLock hit one path with POST, DELETE and GET respectively.
     */
    @POST("rl/{resourceLocation}/v1/files/{fileId}/lock")
    suspend fun lockFile(
        @Path("resourceLocation") resourceLocation: Int,
        @Path("fileId") fileId: String
    ): Result<Unit>

    @DELETE("rl/{resourceLocation}/v1/files/{fileId}/lock")
    suspend fun unlockFile(
        @Path("resourceLocation") resourceLocation: Int,
        @Path("fileId") fileId: String
    ): Result<Unit>

    /**
     * Protection uses two separate POST paths, unlike locking, which uses one path with two
     * methods.
     */
    @POST("rl/{resourceLocation}/v1/files/{fileId}/protect")
    suspend fun protectFile(
        @Path("resourceLocation") resourceLocation: Int,
        @Path("fileId") fileId: String
    ): Result<Unit>

    @POST("rl/{resourceLocation}/v1/files/{fileId}/unprotect")
    suspend fun unprotectFile(
        @Path("resourceLocation") resourceLocation: Int,
        @Path("fileId") fileId: String
    ): Result<Unit>


    /**
     * This shares its path with getFilesByIds; the two differ only by query parameters. Empty
     * strings are sent as empty values, not omitted; a null value is dropped.
     */
    @GET("rl/{resourceLocation}/v1/files")
    suspend fun listFiles(
        @Path("resourceLocation") resourceLocation: Int,
        @Query("collectionType") collectionType: String?,
        @Query("type") type: String?,
        @Query("fileType") fileType: String?,
        @Query("driveType") driveType: String?,
        @Query("parentFileId") parentFileId: String?,
        @Query("sharedFolderId") sharedFolderId: String?,
        @Query("solrezaDriveId") solrezaDriveId: String?,
        @Query("syvaToId") syvaToId: String?,
        @Query("expandFields") expandFields: String?,
        @Query("orderBy") orderBy: String?,
        @Query("cursor") cursor: String?,
        @Query("count") count: Int?
    ): Result<SearchTypeListResponse>

    /**
     * Every filter is nullable and dropped when null. A call that sets only resourceLocation and
     * keyword therefore sends a single keyword pair. The modified-time bounds are plain strings
     * that go out unchanged, so their format is up to the caller.
     */
    @GET("rl/{resourceLocation}/v1/files/search")
    suspend fun searchFiles(
        @Path("resourceLocation") resourceLocation: Int,
        @Query("type") type: String?,
        @Query("keyword") keyword: String?,
        @Query("highlightTag") highlightTag: String?,
        @Query("driveType") driveType: String?,
        @Query("fileId") fileId: String?,
        @Query("fileType") fileType: String?,
        @Query("sharedFolderId") sharedFolderId: String?,
        @Query("solrezaDriveId") solrezaDriveId: String?,
        @Query("syvaToId") syvaToId: String?,
        @Query("startModifiedTime") startModifiedTime: String?,
        @Query("endModifiedTime") endModifiedTime: String?,
        @Query("orderBy") orderBy: String?,
        @Query("cursor") cursor: String?,
        @Query("count") count: Int?,
    ): Result<SearchTypeListResponse>

    /**
     * Retrofit writes one fileIds pair per list item, so listOf("a", "b") becomes
     * ?fileIds=a&fileIds=b. An empty list adds no query at all, which leaves a bare GET on the
     * listFiles path.
     */
    @GET("rl/{resourceLocation}/v1/files")
    suspend fun getFilesByIds(
        @Path("resourceLocation") resourceLocation: Int,
        @Query("fileIds") fileIds: List<String>
    ): Result<SearchTypeListResponse>

    /**
     * Has no rl/{resourceLocation} prefix and no parent, type or fileType filters, unlike
     * listFiles; null values are omitted.
     */
    @GET("v1/files")
    suspend fun listAllFiles(
        @Query("collectionType") collectionType: String?,
        @Query("driveType") driveType: String?,
        @Query("sharedFolderId") sharedFolderId: String?,
        @Query("solrezaDriveId") solrezaDriveId: String?,
        @Query("syvaToId") syvaToId: String?,
        @Query("expandFields") expandFields: String?,
        @Query("orderBy") orderBy: String?,
        @Query("cursor") cursor: String?,
        @Query("count") count: Int?,
    ): Result<SearchTypeListResponse>

    /**
     * resourceLocation is nullable here and in the getters that follow up to getPathHierarchy.
     * Retrofit still rejects a null path value with IllegalArgumentException before anything is
     * sent, so callers must supply one.
     */
    @GET("rl/{resourceLocation}/v1/files/{fileId}/folder-summary")
    suspend fun getFolderSummary(
        @Path("resourceLocation") resourceLocation: Int?,
        @Path("fileId") fileId: String
    ): Result<FolderSummary>

    @GET("rl/{resourceLocation}/v1/files/{fileId}/lock")
    suspend fun getFileLock(
        @Path("resourceLocation") resourceLocation: Int?,
        @Path("fileId") fileId: String
    ): Result<ResourceFileLock>

    /**
     * expandFields defaults to null, which leaves it out of the query. It is a single string, so
     * several fields must be combined by the caller.
     */
    @GET("rl/{resourceLocation}/v1/files/{fileId}")
    suspend fun requestFileInfo(
        @Path("resourceLocation") resourceLocation: Int?,
        @Path("fileId") fileId: String,
        @Query("expandFields") expandFields: String? = null
    ): Result<ResourceFile>

    @GET("rl/{resourceLocation}/v1/files/{fileId}/video-metadata")
    suspend fun getVideoMetadata(
        @Path("resourceLocation") resourceLocation: Int?,
        @Path("fileId") fileId: String
    ): Result<VideoMetadata>

    @GET("rl/{resourceLocation}/v1/files/{fileId}/image-metadata")
    suspend fun getImageMetadata(
        @Path("resourceLocation") resourceLocation: Int?,
        @Path("fileId") fileId: String
    ): Result<ImageMetadata>

    /**
     * Here resourceLocation is non-null, so the type system already requires it.
     */
    @GET("rl/{resourceLocation}/v1/files/{fileId}/path-hierarchy")
    suspend fun getPathHierarchy(
        @Path("resourceLocation") resourceLocation: Int,
        @Path("fileId") fileId: String
    ): Result<PathHierarchyResponse>

    /**
     * Has no location prefix; includeFileDetail is always sent, as "true" or "false".
     */
    @GET("v1/files/{fileId}/document")
    suspend fun getDocumentInfo(
        @Path("fileId") fileId: String,
        @Query("includeFileDetail") includeFileDetail: Boolean
    ): Result<ResourceDocument>

    /**
     * cursor is non-null, so it is always written to the query, even when empty; count is dropped
     * when null.
     */
    @GET("rl/{resourceLocation}/v1/files/{fileId}/activities")
    suspend fun listActivities(
        @Path("resourceLocation") resourceLocation: Int,
        @Path("fileId") fileId: String,
        @Query("cursor") cursor: String,
        @Query("count") count: Int?
    ): Result<UserActivityResponse>

    /**
     * Only the file id is sent; there is no location prefix.
     */
    @GET("v1/files/{fileId}/comments/count")
    suspend fun getCommentCount(
        @Path("fileId") fileId: String
    ): Result<CommentCountResponse>
}
