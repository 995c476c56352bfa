package drive.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rennedex.works.drive.database.model.SearchRecentEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SearchRecentDao {

    /**
     * Re-emits on every change to search_recent, newest search first, scoped to one user.
     */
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
    suspend fun getRecentKeywordList(userId: String): List<SearchRecentEntity>

    /**
     * A row with the same primary key is replaced whole, not merged.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRecent(recentKeyword: SearchRecentEntity)

    @Query("""
        DELETE FROM search_recent 
        WHERE userId = :userId AND id = :id
    """)
    suspend fun deleteByIdForUser(userId: String, id: Long)

    @Query("DELETE FROM search_recent WHERE userId = :userId")
    suspend fun deleteAllByUser(userId: String)

    /**
     * The userId filter makes this a no-op when the id belongs to a different user.
     */
    @Query("""
        UPDATE search_recent 
        SET searchedAt = :searchedAt 
        WHERE userId = :userId AND id = :id
    """)
    suspend fun updateSearchedAt(userId: String, id: Long, searchedAt: Long)

    /**
     * Same statement as deleteAllByUser.
     */
    @Query("DELETE FROM search_recent WHERE userId = :userId")
    suspend fun clearRecent(userId: String)

    /**
     * id and searchedAt are not in the column list, so they take whatever the table assigns by
     * default.
     */
    @Query("""
        INSERT INTO search_recent 
            (userId, keyword, fileType, modifiedDate, searchFileId, searchFileResourceLocation, searchFileName)
        VALUES 
            (:userId, :keyword, :fileType, :modifiedDate, :searchFileId, :searchFileResourceLocation, :searchFileName)
    """)
    suspend fun insertSearchKeyword(
        userId: String,
        keyword: String,
        fileType: String,
        modifiedDate: String,
        searchFileId: String?,
        searchFileResourceLocation: Int?,
        searchFileName: String?
    )

    /**
     * Stamps the current epoch milliseconds and replaces the row with the same key, which moves it
     * to the top of the newest-first queries.
     */
    suspend fun updateRecent(recentKeyword: SearchRecentEntity) {
        insertRecent(recentKeyword.copy(searchedAt = System.currentTimeMillis()))
    }

    /**
     * Wall-clock epoch milliseconds, so a device clock change can reorder entries.
     */
    suspend fun updateSearchedAtNow(userId: String, id: Long) {
        updateSearchedAt(
            userId = userId,
            id = id,
            searchedAt = System.currentTimeMillis()
        )
    }
}
