/*
 * Room access to TRASH_FILE: a replace-on-conflict insert, sorted and unsorted reads, and a full
 * wipe.
 */
package drive.database.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.drive.list.SearchListData
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.database.model.SearchContentEntity

@Dao
interface TrashDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(files: List<SearchContentEntity>)

    @Query(
        """
        SELECT * FROM TRASH_FILE
        ORDER BY 
            CASE WHEN FILE_TYPE = 'FOLDER' THEN 0 ELSE 1 END,
            CASE WHEN FILE_TYPE = 'FOLDER' THEN CAST(REPLACE(DELETE_FOLDER_COUNT, 'v', '') AS INTEGER) ELSE NULL END DESC,
            CASE WHEN FILE_TYPE = 'FOLDER' THEN FOLDER_NAME ELSE FILE_NAME END ASC
    """
    )
    /**
     * Folders come first, ordered by DELETE_FOLDER_COUNT read as an integer after every 'v' is
     * stripped, highest first. Files follow with NULL in that key, and the last key orders by
     * folder or file name ascending. For example, folder counts 'v3' and 'v12' become 3 and 12, so
     * the 12 folder comes first.
     */
    fun getPagingTrash(): PagingSource<Int, SearchListData>

    @Query(
        """
        SELECT * FROM TRASH_FILE
        ORDER BY 
            CASE WHEN FILE_TYPE = 'FOLDER' THEN 0 ELSE 1 END,
            CASE WHEN FILE_TYPE = 'FOLDER' THEN CAST(REPLACE(DELETE_FOLDER_COUNT, 'v', '') AS INTEGER) ELSE NULL END DESC,
            CASE WHEN FILE_TYPE = 'FOLDER' THEN FOLDER_NAME ELSE FILE_NAME END ASC
    """
    )
    /**
     * Same order as getPagingTrash, read all at once.
     */
    suspend fun getAllTrash(): List<String>

    @Query(
        """
        SELECT * FROM TRASH_FILE
    """
    )
    /**
     * Has no ORDER BY, so rows come in whatever order SQLite returns.
     */
    fun getPagingTrashAll(): PagingSource<Int, FileEntity>

    @Query("DELETE FROM TRASH_FILE")
    suspend fun deleteAll()
}
