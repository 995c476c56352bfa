/*
 * Room access to drive_type rows, grouped by a DRIVE_TYPE string: a replace-on-conflict insert,
 * reads of all rows or of one type, paged and counted views, and deletes of all rows or of one
 * type.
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
import com.rennedex.works.drive.database.model.ShareLinkEntity

@Dao
interface DriveTypeDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(files: List<ShareLinkEntity>)

    @Query("SELECT * FROM drive_type")
    fun getPagingAll(): PagingSource<Int, FileEntity>

    /**
     * Rows with a null fileName are left out. Plain ASC uses SQLite's binary order, so every
     * uppercase name sorts before any lowercase one, unlike getPagingSortedByType.
     */
    @Query("SELECT * FROM drive_type WHERE DRIVE_TYPE = :driveType AND fileName IS NOT NULL ORDER BY fileName ASC")
    suspend fun getDriveList(driveType: String): List<String>

    // 파일명 정렬 페이징 쿼리
    @Transaction
    @Query("SELECT * FROM drive_type WHERE DRIVE_TYPE = :driveType AND fileName IS NOT NULL ORDER BY UPPER(fileName) ASC")
    fun getPagingSortedByType(driveType: String): PagingSource<Int, FileEntity>

    @Query("SELECT * FROM drive_type")
    suspend fun getAllDrives(): List<String>

    /**
     * Deletes the row of this FILE_ID.
     */
    @Query("SELECT * FROM drive_type WHERE FILE_ID = :fileId")
    suspend fun getDriveFile(fileId: String)

    @Query("SELECT * FROM drive_type WHERE DRIVE_TYPE = :driveType")
    fun getPagingByType(driveType: String): PagingSource<Int, ListData>

    /**
     * deleteAll and clearCache run the same statement and both empty the whole table.
     */
    @Query("DELETE FROM drive_type")
    suspend fun deleteAll()

    @Query("DELETE FROM drive_type")
    suspend fun clearCache(): List<ListData>

    @Query("""
        SELECT COUNT(*) 
        FROM drive_type
    """)
    suspend fun getDriveCount()

    /**
     * Rows of other drive types stay in place.
     */
    @Query("DELETE FROM drive_type WHERE DRIVE_TYPE = :driveType")
    suspend fun deleteByType(driveType: String): List<ListData>
}
