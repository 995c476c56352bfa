/*
 * Room access to shared_folder rows keyed by shared_folder_id: replace-on-conflict inserts, a
 * paging source of all rows, a live count, lookups by id or by root file, and deletes of one row
 * or of all rows.
 */
package drive.database.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.drive.list.ListData
import com.rennedex.works.drive.database.model.SharedFolderEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SharedFolderDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertArray(sharedFolder: Array<SharedFolderEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(sharedFolders: List<SharedFolderEntity>)

    @Transaction
    @Query("SELECT * FROM shared_folder")
    fun getPagingAll(): PagingSource<Int, ListData>

    @Query("DELETE FROM shared_folder")
    suspend fun deleteAll()

    /**
     * Emits again whenever shared_folder changes, so the count stays current after inserts and
     * deletes.
     */
    @Query("SELECT COUNT(*) FROM shared_folder")
    fun getCount(): Flow<Int>

    @Query("DELETE FROM shared_folder  WHERE shared_folder_id = :sharedFolderId")
    suspend fun deleteById(sharedFolderId: String)

    /**
     * Null when no folder has this id.
     */
    @Query("SELECT * FROM shared_folder WHERE shared_folder_id = :sharedFolderId")
    suspend fun getSharedFolder(sharedFolderId: String): SharedFolderEntity?

    @Query("SELECT * FROM shared_folder WHERE root_file_id = :rootFileId")
    suspend fun getByRootFile(rootFileId: String): String?
}
