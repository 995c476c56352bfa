/*
 * Room access to offline_file: a replace-on-conflict upsert, two paging sources that list folders
 * before other rows and then go by name, a read of the cached-file columns, and a full wipe.
 */
package drive.database.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.drive.list.SearchListData
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.database.model.SearchNameEntity

@Dao
interface OfflineFileDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(files: List<SearchNameEntity>)

    /**
     * fileType = 'folder' is 1 for folders, so DESC puts them first; the match is case-sensitive,
     * so only the exact lowercase 'folder' counts.
     */
    @Query("SELECT * FROM offline_file ORDER BY fileType = 'folder' DESC, fileName ASC")
    fun getSearchListPagingSource(): PagingSource<Int, SearchListData>

    @Query("""
        SELECT * FROM offline_file 
        WHERE 
            fileType = 'folder'
            OR resourceLocation = 1
        ORDER BY fileType = 'folder' DESC, fileName ASC
        """)
    /**
     * Keeps folders and rows whose resourceLocation is 1, in the same folders-first order.
     */
    fun getFilePagingSource(): PagingSource<Int, FileEntity>

    @Query("DELETE FROM offline_file")
    suspend fun deleteAll()

    @Query("SELECT offlineCachedFileId, cacheFileName, cacheFileUri FROM offline_file")
    suspend fun getFileIds(): List<String>
}
