/*
 * Room access to protected files: replace-on-conflict inserts, full reads newest updated_at first
 * as a list or a paging source, a delete by fileId, a join that returns non-folder file ids, and a
 * full wipe.
 */
package drive.database.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.drive.list.ListData
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.database.model.ProtectedEntity

@Dao
interface ProtectedFileDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertArray(files: Array<ProtectedEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(files: List<ProtectedEntity>)

    @Query("SELECT * FROM protected_file ORDER BY updated_at DESC")
    suspend fun getAllFiles(): List<@JvmWildcard ListData>

    @Query("DELETE FROM protected WHERE fileId = :fileId")
    suspend fun deleteByFileId(fileId: String)

    /**
     * The inner join keeps only protected rows that have a files match, drops folders, and orders
     * the ids by entityId ascending.
     */
    @Query("SELECT files.fileId FROM protected JOIN files ON protected.fileId == files.fileId WHERE files.fileType != 'FOLDER'ORDER BY entityId ASC")
    suspend fun getProtectedFileIds(): List<String>

    @Transaction
    @Query("SELECT * FROM protected_file ORDER BY updated_at DESC")
    fun getPagingAll(): PagingSource<Int, FileEntity>

    @Transaction
    @Query("SELECT * FROM protected_file ORDER BY updated_at DESC")
    fun getPagingProtected(): PagingSource<Int, ListData>

    /**
     * Clears protected_file; deleteByFileId works on the protected table instead.
     */
    @Query("DELETE FROM protected_file")
    suspend fun deleteAll()
}
