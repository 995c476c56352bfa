/*
 * Room access to solreza_drive rows keyed by solreza_drive_id. It covers replace-on-conflict
 * inserts, settings and hidden-flag updates, lookups of a whole row or of single columns, and
 * listings. The listings either skip hidden drives or include them, and all order by last
 * notification time, newest first. Counts are Flows over the whole table.
 */
package drive.database.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.drive.list.ListData
import com.rennedex.works.drive.data.model.Role
import com.rennedex.works.drive.data.model.Type
import com.rennedex.works.drive.database.model.SolrezaDriveEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SolrezaDriveDao {

    /**
     * Not a suspend function, so it runs on the calling thread; by default Room refuses database
     * calls made on the main thread.
     */
    @Query("UPDATE solreza_drive SET use_link = :useLink, send_upload_notification = :sendUploadNotification WHERE solreza_drive_id = :solrezaDriveId")
    fun updateSolrezaSettings(
        solrezaDriveId: String,
        useLink: Boolean,
        sendUploadNotification: Boolean
    )

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(solrezaDrives: List<SolrezaDriveEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertArray(solrezaDriveEntities: Array<SolrezaDriveEntity>)

    /**
     * A NULL hidden value counts as visible. Ties on last_notification_datetime fall back to
     * solreza_drive_id descending, and drives with no notification time come last, since SQLite
     * puts NULLs last in descending order.
     */
    @Query("SELECT * FROM solreza_drive WHERE hidden IS NULL OR hidden = 0 ORDER BY last_notification_datetime DESC, solreza_drive_id DESC")
    suspend fun getAllSolrezaDrives(): List<ListData>

    /**
     * Same filter and order as getAllSolrezaDrives, paged.
     */
    @Query("SELECT * FROM solreza_drive WHERE hidden IS NULL OR hidden = 0 ORDER BY last_notification_datetime DESC, solreza_drive_id DESC")
    fun getPagingAllDrives(): PagingSource<Int, ListData>

    /**
     * Returns the number of rows changed, which is 0 when the id is unknown.
     */
    @Query("UPDATE solreza_drive SET hidden = :hidden WHERE solreza_drive_id = :solrezaDriveId")
    suspend fun updateHidden(solrezaDriveId: String, hidden: Boolean): Int

    @Query("SELECT * FROM solreza_drive WHERE solreza_drive_id = :solrezaDriveId")
    suspend fun getSolrezaDrive(solrezaDriveId: String): ListData?

    @Query("SELECT * FROM solreza_drive  WHERE solreza_drive_id = :solrezaDriveId")
    suspend fun getSolrezaDriveEntity(solrezaDriveId: String): SolrezaDriveEntity?

    @Query("SELECT type FROM solreza_drive WHERE solreza_drive_id = :solrezaDriveId")
    suspend fun getSolrezaDriveType(solrezaDriveId: String): Type?

    @Query("SELECT * FROM solreza_drive ORDER BY last_notification_datetime DESC")
    fun getPagingAll(): PagingSource<Int, ListData>

    /**
     * Unlike getAllSolrezaDrives, hidden drives are included.
     */
    @Transaction
    @Query("SELECT * FROM solreza_drive ORDER BY last_notification_datetime DESC")
    suspend fun getDrives(): List<ListData>

    /**
     * Null when the drive is absent or its my_role is null.
     */
    @Query("SELECT my_role FROM solreza_drive WHERE solreza_drive_id = :solrezaDriveId")
    suspend fun getMyRole(solrezaDriveId: String): Role?

    /**
     * Clears every solreza drive, hidden ones included.
     */
    @Query("DELETE FROM solreza_drive")
    suspend fun deleteAll()

    /**
     * Counts hidden drives too, unlike the visible-only listings.
     */
    @Query("SELECT COUNT(*) FROM solreza_drive")
    fun observeCount(): Flow<Int>

    /**
     * Runs the same statement as observeCount.
     */
    @Query("SELECT COUNT(*) FROM solreza_drive")
    fun observeAllCount(): Flow<Int>

    @Transaction
    @Query("SELECT * FROM solreza_drive WHERE root_file_id = :rootFileId")
    suspend fun getByRootFile(rootFileId: String): String?
}
