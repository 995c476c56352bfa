/*
 * Room access to the files table for sorted listings, plus an insert, a lookup and a delete by
 * file_id, and counts. The sorted queries take the sort column and direction as parameters and
 * build the ORDER BY from CASE expressions.
 */
package drive.database.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.drive.list.ListData
import com.rennedex.works.drive.database.model.FileEntity

@Dao
interface FileSortDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFiles(files: Array<FileEntity>)

    @Query("SELECT * FROM files WHERE file_id = :fileId LIMIT 1")
    suspend fun getFileById(fileId: String): FileEntity?

    @Query("SELECT COUNT(*) FROM files WHERE file_id = :fileId")
    suspend fun countFilesById(fileId: String): Int

    // 정렬 기준에 따른 파일 리스트
    @Query("""
        SELECT * FROM files 
        ORDER BY 
            CASE WHEN :isAsc = 1 THEN CASE :orderBy WHEN 'file_name' THEN file_name END END ASC,
            CASE WHEN :isAsc = 0 THEN CASE :orderBy WHEN 'file_name' THEN file_name END END DESC
    """)
    /**
     * Only orderBy = 'file_name' gives an order, and isAsc picks which CASE yields the name while
     * the other yields NULL for every row. With 'file_name' and isAsc false, the first key is all
     * NULL and the second sorts names descending. Any other orderBy leaves both keys NULL, so the
     * row order is not defined.
     */
    suspend fun getSortedFiles(orderBy: String, isAsc: Boolean): List<String>

    // 정렬 기준에 따른 페이징 파일 리스트
    @Query("""
        SELECT * FROM files 
        ORDER BY 
            CASE WHEN :isAsc = 1 THEN CASE :orderBy WHEN 'file_name' THEN file_name END END ASC,
            CASE WHEN :isAsc = 0 THEN CASE :orderBy WHEN 'file_name' THEN file_name END END DESC
    """)
    /**
     * Same ordering rules as getSortedFiles, served as pages.
     */
    fun getPagingSortedFiles(orderBy: String, isAsc: Boolean): PagingSource<Int, FileEntity>

    @Query("""
        SELECT * FROM files 
        ORDER BY 
            CASE WHEN :isAsc = 1 THEN CASE :orderBy WHEN 'file_name' THEN file_name END END ASC,
            CASE WHEN :isAsc = 0 THEN CASE :orderBy WHEN 'file_name' THEN file_name END END DESC
    """)
    fun getPagingSorted(orderBy: String, isAsc: Boolean): PagingSource<Int, ListData>

    @Query("DELETE FROM files WHERE file_id = :fileId")
    suspend fun deleteFileById(fileId: String)

    @Query("SELECT COUNT(*) FROM files")
    suspend fun countFiles(): Int
}
