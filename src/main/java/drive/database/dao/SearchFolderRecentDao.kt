package drive.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rennedex.works.drive.database.model.SearchFolderRecentEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SearchFolderRecentDao {

    /**
     * Counts all entries; the table has no user scoping.
     */
    @Query("SELECT COUNT(*) FROM search_folder_recent")
    fun observeCount(): Flow<Int>

    /**
     * Newest search first.
     */
    @Query("SELECT * FROM search_folder_recent ORDER BY searched_at DESC")
    suspend fun getAllRecent(): List<SearchFolderRecentEntity>

    /**
     * A row with the same key is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRecent(recentKeyword: SearchFolderRecentEntity)

    /**
     * Same query as getAllRecent.
     */
    @Query("SELECT * FROM search_folder_recent ORDER BY searched_at DESC")
    suspend fun getAll(): List<SearchFolderRecentEntity>

    @Query("DELETE FROM search_folder_recent WHERE id = :id")
    suspend fun deleteRecentById(id: Long)

    @Query("DELETE FROM search_folder_recent")
    suspend fun deleteAll()

    @Query("""
        UPDATE search_folder_recent 
        SET searched_at = :searchedAt 
        WHERE id = :id
    """)
    suspend fun updateSearchedAt(
        id: Long,
        searchedAt: Long
    )

    /**
     * `=` compares case-sensitively, so "Docs" does not remove "docs".
     */
    @Query("DELETE FROM search_folder_recent WHERE keyword = :keyword")
    suspend fun deleteByKeyword(keyword: String)

    /**
     * Wall-clock epoch milliseconds.
     */
    suspend fun updateSearchedAtNow(id: Long) {
        updateSearchedAt(
            id = id,
            searchedAt = System.currentTimeMillis()
        )
    }

    /**
     * Builds a new entity each call. A new row is added unless its key conflicts, in which case
     * REPLACE overwrites the existing row.
     */
    suspend fun insertKeywordNow(keyword: String) {
        insertRecent(
            SearchFolderRecentEntity(
                keyword = keyword,
                searchedAt = System.currentTimeMillis()
            )
        )
    }
}
