/*
 * Room access to favourites keyed by quick_access_id, each with a pin flag and a pin date. Inserts
 * replace on conflict. Reads cover single lookups by quick-access id or file id, counts and
 * listings of pinned rows, and a join with files that gives the non-folder favourites as list
 * items.
 */
package drive.database.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.drive.list.ListData
import com.rennedex.works.drive.database.model.FavoriteEntity
import com.rennedex.works.drive.database.model.FileEntity
import kotlinx.coroutines.flow.Flow
import ui.favorite.FavoriteListData

@Dao
interface FavoriteDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertArray(favorites: Array<FavoriteEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(favorites: List<FavoriteEntity>)

    /**
     * LIMIT 1 gives the first match, or null when none matches.
     */
    @Query("SELECT * FROM favorites WHERE quick_access_id = :quickAccessId LIMIT 1")
    suspend fun getFavorite(quickAccessId: String): FavoriteEntity?

    @Query("DELETE FROM favorites WHERE quick_access_id = :quickAccessId")
    suspend fun deleteFavorite(quickAccessId: String)

    /**
     * Only is_pin changes; is_pin_date is not written here, so the pinned ordering uses whatever
     * date the row already holds.
     */
    @Query("UPDATE favorites SET is_pin = :pinned WHERE quick_access_id = :quickAccessId")
    suspend fun updatePinned(quickAccessId: String, pinned: Boolean)

    /**
     * Counts pinned rows only; unpinned favourites stay in the table but drop out of this count
     * and of the pinned listings.
     */
    @Query("SELECT COUNT(*) FROM favorites WHERE is_pin = 1")
    fun observeCount(): Flow<List<FavoriteListData>>

    @Transaction
    @Query("SELECT * FROM favorites WHERE is_pin = 1 ORDER BY is_pin_date DESC")
    fun getPagingFavorites(): PagingSource<Int, FileEntity>

    @Query("SELECT * FROM favorites WHERE file_id = :fileId LIMIT 1")
    suspend fun getFavoriteByFileId(fileId: String): String?

    @Query("SELECT * FROM favorites WHERE is_pin = 1 ORDER BY is_pin_date DESC")
    fun observeAll(): Flow<List<FavoriteListData>>

    @Transaction
    @Query("SELECT * FROM favorites")
    fun getPagingAll(): PagingSource<Int, ListData>

    @Query("SELECT * FROM favorites WHERE is_pin = 1")
    suspend fun getAllFavorites(): List<String>

    /**
     * The same pinned set as getPagingFavorites, ordered by name instead of pin date.
     */
    @Transaction
    @Query("SELECT * FROM favorites WHERE is_pin = 1 ORDER BY name ASC")
    fun getPagingPinned(): PagingSource<Int, FileEntity>

    @Query("DELETE FROM favorites")
    suspend fun clearFavorites()

    /**
     * Pairs each favourite with its files row by fileId and maps the columns to the list-item
     * shape. isPermissionFolder is 1 when the file is its own permission root, membersOnly is
     * always 0, and folders are excluded. The inner join drops favourites with no matching file
     * row.
     */
    @Query("SELECT files.fileId as id, fileName, fileSize, fileType, hasThumbnail, permissionFileId == files.fileId as isPermissionFolder, permissionType, downloadUrl, resourceLocation, statuses, createdTime, modifiedTime, updateUser, driveType,  isRoot, shared as isMyDriveShared, solrezaDriveId, syvaToId, sharedFolderMetaDataSharedFolderId, hasLink, 0 as membersOnly, favorite.lastAccessedTime FROM favorite JOIN files ON favorite.fileId == files.fileId WHERE fileType != 'FOLDER' ORDER BY entityId ASC")
    suspend fun getFavoriteFiles(): List<ListData>

    @Query("SELECT COUNT(*) FROM favorites WHERE is_pin = 1")
    fun observeFavoriteCount(): Flow<List<FavoriteListData>>
}
