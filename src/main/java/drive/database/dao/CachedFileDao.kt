package drive.database.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rennedex.works.drive.database.model.CachedFileEntity

@Dao
interface CachedFileDao {
    /**
     * Conflicting keys are replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(files: List<CachedFileEntity>)

    /**
     * Sorted by fileName case-sensitively.
     */
    @Query("SELECT * FROM cached_files ORDER BY fileName ASC")
    fun getPagingAll(): PagingSource<Int, CachedFileEntity>

    @Query("DELETE FROM cached_files")
    suspend fun deleteAll()
}
