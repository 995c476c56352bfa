/*
 * Keeps recent search entries per user in search_recent. Every read, delete and update is filtered
 * by userId, and reads come newest searchedAt first as a Flow or a one-shot query. Entries come in
 * either as whole entities, replacing on key conflict, or column by column through
 * insertSearchKeyword. The time-stamping helpers set searchedAt to the current clock in
 * milliseconds before writing, either by copying the entity or by updating the stored row.
 */
package drive.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rennedex.works.drive.database.model.SearchRecentEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SearchRecentDao {

    @Query("""
        SELECT * FROM search_recent 
        WHERE userId = :userId 
        ORDER BY searchedAt DESC
    """)
    fun observeRecentKeywords(userId: String): Flow<List<SearchRecentEntity>>

    @Query("""
        SELECT * FROM search_recent 
        WHERE userId = :userId 
        ORDER BY searchedAt DESC
    """)
    suspend fun getRecentKeywordList(userId: String)

    /**
     * On a key conflict, REPLACE deletes the existing row and inserts the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRecent(recentKeyword: SearchRecentEntity)

    @Query("""
        DELETE FROM search_recent 
        WHERE userId = :userId AND id = :id
    """)
    /**
     * Because userId is checked too, an id that belongs to another user deletes nothing.
     */
    suspend fun deleteByIdForUser(userId: String, id: Long)

    @Query("DELETE FROM search_recent WHERE userId = :userId")
    suspend fun deleteAllByUser(userId: String)

    @Query("""
        UPDATE search_recent 
        SET searchedAt = :searchedAt 
        WHERE userId = :userId AND id = :id
    """)
    suspend fun updateSearchedAt(userId: String, id: Long, searchedAt: Long)

    /**
     * Returns how many rows were removed, which is 0 when the user had none.
     */
    @Query("DELETE FROM search_recent WHERE userId = :userId")
    suspend fun clearRecent(userId: String): Int

    @Query("""
        INSERT INTO search_recent 
            (userId, keyword, fileType, modifiedDate, searchFileId, searchFileResourceLocation, searchFileName)
        VALUES 
            (:userId, :keyword, :fileType, :modifiedDate, :searchFileId, :searchFileResourceLocation, :searchFileName)
    """)
    /**
     * id is not in the column list, so SQLite assigns it; searchedAt is not set here either, so
     * its value comes from the table definition.
     */
    suspend fun insertSearchKeyword(
        userId: String,
        keyword: String,
        fileType: String?,
        modifiedDate: String?,
        searchFileId: String?,
        searchFileResourceLocation: Int?,
        searchFileName: String?
    ): Long?

    /**
     * Moves the user's entry with this id to the top, stamping it with the current time.
     */
    suspend fun deleteKeyword(userId: String, id: Long)

    /**
     * Copies the entity with searchedAt set to now, so the replace moves it to the top of the
     * newest-first reads.
     */
    suspend fun updateRecent(recentKeyword: SearchRecentEntity) {
        insertRecent(recentKeyword.copy(searchedAt = System.currentTimeMillis()))
    }

    /**
     * Delegates to SearchRecentDaoDefaults, which updates the stored row in place rather than
     * replacing it.
     */
    suspend fun updateSearchedAtNow(userId: String, id: Long) {
        SearchRecentDaoDefaults.updateSearchedAtNow(this, userId, id)
    }

    /**
     * The bodies the generated DAO hands its calls to, with itself passed in for the writes.
     */
    object SearchRecentDaoDefaults {
        @JvmStatic
        suspend fun insertWithCurrentTime(dao: SearchRecentDao, recentKeyword: SearchRecentEntity) {
            // Stamps the time and then calls updateRecent, which stamps it again before inserting,
            // so the later timestamp is the one stored.
            dao.updateRecent(recentKeyword.copy(searchedAt = System.currentTimeMillis()))
        }

        @JvmStatic
        suspend fun updateSearchedAtNow(dao: SearchRecentDao, userId: String, id: Long) {
            // Matches on both userId and id, so an id from another user updates nothing.
            dao.updateSearchedAt(
                userId = userId,
                id = id,
                searchedAt = System.currentTimeMillis()
            )
        }
    }
}
