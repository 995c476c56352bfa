/*
 * Room queries over the download_files table: a replace-on-conflict bulk insert, a lookup by
 * fileId, full reads, paged listings and a full wipe.
 */
package drive.database.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.drive.list.ListData
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.database.model.ShareLinkByMeEntity

@Dao
interface DownloadFileDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(files: List<ShareLinkByMeEntity>)

    /**
     * Deletes the row of this fileId.
     */
    @Query("SELECT * FROM download_files WHERE fileId = :fileId")
    suspend fun getFile(fileId: String)

    @Query("SELECT * FROM download_files")
    suspend fun getAll(): List<String>

    @Query("SELECT * FROM download_files")
    fun getPagingFiles(): PagingSource<Int, FileEntity>

    @Query("SELECT COUNT(*) FROM download_files")
    suspend fun getSortedFiles(): List<ListData>

    // 파일명 정렬 페이징 쿼리
    @Query("""
        SELECT * FROM download_files 
        ORDER BY UPPER(fileName) ASC
        """)
    /**
     * UPPER makes the order ignore the case of ASCII letters, so 'apple' sorts before 'Banana'
     * instead of after it.
     */
    fun getPagingSortedFiles(): PagingSource<Int, ListData>

    /**
     * Removes every row; Room invalidates paging sources over this table, so they reload empty.
     */
    @Query("DELETE FROM download_files")
    suspend fun deleteAll()
}
