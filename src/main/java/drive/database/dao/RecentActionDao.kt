package drive.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.drive.list.BasicFileData
import com.rennedex.works.drive.database.model.RecentActionEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface RecentActionDao {
    @Query(
        """SELECT COUNT(*) FROM recent_action_file"""
    )
    /**
     * Re-emits on every change to recent_action_file.
     */
    fun observeCount(): Flow<List<BasicFileData>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAction(value: RecentActionEntity)

    /**
     * Keeps the newest :keep rows by usedAt and deletes the rest. With 8 rows and keep = 5, the
     * 3 oldest go. Keep 0 deletes all; a negative keep means no limit in SQLite, so nothing is
     * deleted.
     */
    @Query(
        """
            DELETE FROM recent_action
            WHERE rowid NOT IN (
                SELECT rowid FROM recent_action
                ORDER BY usedAt DESC
                LIMIT :keep
            )
        """
    )
    suspend fun clean(keep: Int = 5)

    /**
     * Stamps epoch milliseconds and does not call clean.
     */
    suspend fun deleteByFile(fileId: String, resourceLocation: Int) {
        insertAction(
            RecentActionEntity(
                fileId = fileId,
                resourceLocation = resourceLocation,
                usedAt = System.currentTimeMillis()
            )
        )
    }
}
