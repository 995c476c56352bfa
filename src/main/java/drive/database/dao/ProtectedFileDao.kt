package drive.database.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.rennedex.works.drive.database.model.ProtectedEntity

@Dao
interface ProtectedFileDao {
    /**
     * Conflicting keys are replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertArray(files: Array<ProtectedEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(files: List<ProtectedEntity>)

    /**
     * Most recently updated first.
     */
    @Query("SELECT * FROM protected_file ORDER BY updated_at DESC")
    suspend fun getAllFiles(): List<ProtectedEntity>

    /**
     * One row or null.
     */
    @Transaction
    @Query("SELECT * FROM protected_file WHERE file_id = :fileId LIMIT 1")
    suspend fun getProtectedFile(fileId: String): ProtectedEntity?

    @Transaction
    @Query("SELECT * FROM protected_file ORDER BY updated_at DESC")
    fun getPagingAll(): PagingSource<Int, ProtectedEntity>

    /**
     * Same query as getPagingAll.
     */
    @Transaction
    @Query("SELECT * FROM protected_file ORDER BY updated_at DESC")
    fun getPagingProtected(): PagingSource<Int, ProtectedEntity>

    /**
     * Clears the whole table.
     */
    @Query("DELETE FROM protected_file")
    suspend fun deleteAll()

    /**
     * Same statement as deleteAll.
     */
    @Query("DELETE FROM protected_file")
    suspend fun clearProtected()
}
