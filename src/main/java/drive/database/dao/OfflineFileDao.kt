package drive.database.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rennedex.works.drive.database.model.OfflineFileEntity

@Dao
interface OfflineFileDao {
    /**
     * REPLACE deletes the row with the same primary key and inserts the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(files: List<OfflineFileEntity>)

    /**
     * The comparison yields 1 for folders and 0 otherwise, so DESC lists folders first, then by
     * name.
     */
    @Query("SELECT * FROM offline_file ORDER BY fileType = 'folder' DESC, fileName ASC")
    fun getPagingSource(): PagingSource<Int, OfflineFileEntity>

    /**
     * Keeps every folder plus only those files whose resourceLocation is 1.
     */
    @Query("""
        SELECT * FROM offline_file 
        WHERE 
            fileType = 'folder'
            OR resourceLocation = 1
        ORDER BY fileType = 'folder' DESC, fileName ASC
        """)
    fun getPagingSourceFiltered(): PagingSource<Int, OfflineFileEntity>

    @Query("DELETE FROM offline_file")
    suspend fun deleteAll()

    /**
     * Only these three columns are read. Other entity fields are not loaded from the row.
     */
    @Query("SELECT offlineCachedFileId, cacheFileName, cacheFileUri FROM offline_file")
    suspend fun getAllFiles(): List<OfflineFileEntity>
}
