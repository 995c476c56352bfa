/*
 * Room access to the files table, keyed by file_id. It offers bulk inserts that replace on
 * conflict, single-row lookups and Flows, and edits to name, parent, status, link and share
 * fields. It also lists children by parent_file_id as lists, counts and paging sources, and
 * deletes rows. Status updates set a row to ACTIVE or DIRTY. Room re-runs the Flow and paging
 * queries whenever the table changes.
 */
package drive.database.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.drive.list.FileTreeListData
import app.drive.list.ListData
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.data.model.Status
import com.rennedex.works.drive.database.model.FileEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface FileDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertArray(files: Array<FileEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(files: List<FileEntity>)

    /**
     * LIMIT 1 gives the first match, or null when the id is absent.
     */
    @Query("SELECT * FROM files WHERE file_id = :fileId LIMIT 1")
    suspend fun getFile(fileId: String): FileEntity?

    @Query("SELECT * FROM files WHERE file_id = :fileId LIMIT 1")
    suspend fun getFileOrNull(fileId: String): String?

    @Query("UPDATE files SET file_name = :fileName WHERE file_id = :fileId")
    suspend fun renameFile(fileId: String, fileName: String)

    @Query("SELECT * FROM files WHERE shared_folder_id = :sharedFolderId")
    suspend fun getBySharedFolder(sharedFolderId: String): FileEntity?

    @Query("UPDATE files SET parent_file_id = :parentFileId WHERE file_id = :fileId")
    suspend fun moveFile(fileId: String, parentFileId: String)

    @Query("DELETE FROM files  WHERE file_id = :fileId")
    suspend fun deleteFile(fileId: String)

    /**
     * Emits a new count each time the files table changes; the count is zero when the parent has
     * no children.
     */
    @Query("SELECT count(*) FROM files WHERE parent_file_id = :parentFileId")
    fun observeChildCount(parentFileId: String): Flow<Int>

    @Query("SELECT * FROM files  WHERE parent_file_id = :parentFileId")
    suspend fun getChildren(parentFileId: String): List<String>

    /**
     * Children whose permission equals permissionType are excluded. Rows with a null permission
     * also drop out, since != against NULL is never true in SQL.
     */
    @Query("SELECT * FROM files WHERE parent_file_id = :parentFileId AND permission != :permissionType")
    suspend fun getChildrenExcluding(parentFileId: String, permissionType: PermissionType): List<ListData>

    /**
     * Live count of getChildrenExcluding's rows, leaving out statuses that mention MALWARE.
     */
    @Query("SELECT COUNT(*) FROM files WHERE parentFileId = :parentFileId AND permissionType != :permissionType AND statuses NOT LIKE '%MALWARE%'")
    fun observeChildren(parentFileId: String, permissionType: PermissionType): Flow<Int>

    /**
     * Builds one list item from a row. isPermissionFolder is 1 when permissionFileId equals
     * fileId, and membersOnly is fixed at 0. The result is null when the id is absent.
     */
    @Query("SELECT fileId as id, fileName, fileSize, fileType, hasThumbnail, downloadUrl, permissionFileId == fileId as isPermissionFolder, permissionType, resourceLocation, statuses, createdTime, modifiedTime, updateUser, driveType, isRoot, shared as isMyDriveShared, hasLink, 0 as membersOnly FROM files WHERE fileId = :fileId")
    suspend fun getListItem(fileId: String): ListData?

    @Query("SELECT * FROM files WHERE file_id = :fileId")
    fun observeFile(fileId: String): Flow<FileTreeListData?>

    /**
     * Emits null while no row has this id, and re-emits on any change to the files table.
     */
    @Query("SELECT * FROM files WHERE file_id = :fileId LIMIT 1")
    fun observeFileById(fileId: String): Flow<FileEntity?>

    /**
     * Sets the row back to ACTIVE, the counterpart of markDirty, which sets DIRTY.
     */
    @Query("UPDATE files SET status = 'ACTIVE' WHERE file_id = :fileId")
    suspend fun refreshFile(fileId: String)

    @Query("SELECT * FROM files WHERE solreza_drive_id = :solrezaDriveId")
    suspend fun getBySolreza(solrezaDriveId: String): FileEntity?

    @Query("SELECT * FROM files WHERE share_drive_id = :syvaToId")
    suspend fun getBySyvaTo(syvaToId: String): FileEntity?

    @Query("UPDATE files SET status = 'DIRTY' WHERE file_id = :fileId ")
    fun markDirty(fileId: String)

    @Query("DELETE FROM files")
    suspend fun deleteAll()

    @Transaction
    @Query("SELECT * FROM files WHERE parent_file_id = :parentFileId")
    fun getPagingChildrenAll(parentFileId: String): PagingSource<Int, ListData>

    @Query("SELECT * FROM files  WHERE parent_file_id = :parentFileId")
    fun getPagingChildren(parentFileId: String): PagingSource<Int, FileEntity>

    @Query("UPDATE files SET has_link = :hasLink WHERE file_id = :fileId")
    suspend fun updateHasLink(fileId: String, hasLink: Boolean)

    /**
     * shareMetaDataRootFileId may be null, which clears share_root_file along with setting the
     * flag.
     */
    @Query("UPDATE files SET is_shared = :shared, share_root_file = :shareMetaDataRootFileId WHERE file_id = :fileId")
    suspend fun updateShared(fileId: String, shared: Boolean, shareMetaDataRootFileId: String?)

    /**
     * Null both when the row is absent and when its offline_path is null.
     */
    @Query("SELECT offline_path FROM files WHERE file_id = :fileId LIMIT 1")
    suspend fun getFileDetail(fileId: String): String?

    @Query("SELECT is_downloaded FROM files WHERE file_id = :fileId LIMIT 1")
    suspend fun getDownloadState(fileId: String): FileTreeListData?

    @Query("SELECT * FROM files WHERE file_id = :fileId AND status IN (:statuses)")
    suspend fun getFilesByStatus(fileId: String, statuses: Set<@JvmSuppressWildcards Status>)

    @Query(
        """
        SELECT file_size_bytes FROM FILES
        WHERE file_id = :fileId
        LIMIT 1
    """
    )
    /**
     * FILES in the query names the same table as files, since SQLite table names ignore case.
     */
    suspend fun getFileSize(fileId: String)
}
