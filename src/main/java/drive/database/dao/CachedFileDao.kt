/*
 * Room access to the cached_files table: a bulk insert that replaces rows on key conflict, a
 * paging source ordered by file name, and a full wipe.
 */
package drive.database.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rennedex.works.drive.database.model.LinkHistoryEntity

@Dao
interface CachedFileDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(files: List<LinkHistoryEntity>)

    @Query("SELECT * FROM cached_files ORDER BY fileName ASC")
    fun getPagingAll(): PagingSource<Int, LinkHistoryEntity>

    @Query("DELETE FROM cached_files")
    suspend fun deleteAll()
}
