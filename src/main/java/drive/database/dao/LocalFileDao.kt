/*
 * Room access to local_file: a replace-on-conflict bulk insert of search folder rows, a paging
 * source with no ORDER BY, and a full wipe.
 */
package drive.database.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.drive.list.SearchListData
import com.rennedex.works.drive.database.model.SearchFolderEntity

@Dao
interface LocalFileDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(files: List<SearchFolderEntity>)

    @Query("SELECT * FROM local_file")
    fun getSearchFolders(): PagingSource<Int, SearchListData>

    @Query("DELETE FROM local_file")
    suspend fun deleteAll()
}
