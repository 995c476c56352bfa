package drive.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rennedex.works.drive.database.model.SearchFolderRecentEntity
import kotlinx.coroutines.flow.Flow

/**
 * Recent folder-search keywords; implemented by SearchFolderRecentDao. The table has no user
 * scoping. At most the 10 newest rows are shown, and deleteOverflow trims the rest.
 */
@Dao
interface SearchFolderRecentDao2 {

    /**
     * A row with the same key is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: SearchFolderRecentEntity)

    /**
     * Newest search first.
     */
    @Query("SELECT * FROM search_folder_recent ORDER BY searchedAt DESC LIMIT 10")
    fun observeRecent(): Flow<List<SearchFolderRecentEntity>>

    @Query("SELECT count(*) FROM search_folder_recent")
    suspend fun getCount(): Int

    /**
     * `=` compares case-sensitively, so "Docs" does not find "docs".
     */
    @Query("SELECT id FROM search_folder_recent WHERE keyword = :keyword")
    suspend fun getIdByKeyword(keyword: String): Long?

    @Query("UPDATE search_folder_recent SET searchedAt = :searchedAt WHERE id = :id")
    suspend fun updateSearchedAt(id: Long, searchedAt: Long)

    @Query("DELETE FROM search_folder_recent WHERE id = :id")
    suspend fun deleteById(id: Long)

    @Query("DELETE FROM search_folder_recent WHERE id IN (SELECT id FROM search_folder_recent ORDER BY searchedAt DESC LIMIT 1 OFFSET 10)")
    suspend fun deleteOverflow()

    @Query("DELETE FROM search_folder_recent")
    suspend fun deleteAll()

    /**
     * Wall-clock epoch milliseconds.
     */
    suspend fun updateRecent(id: Long) {
        updateSearchedAt(
            id = id,
            searchedAt = System.currentTimeMillis()
        )
    }

    /**
     * Builds a new entity each call. A new row is added unless its key conflicts, in which case
     * REPLACE overwrites the existing row.
     */
    suspend fun saveKeyword(keyword: String) {
        insert(
            SearchFolderRecentEntity(
                keyword = keyword,
                searchedAt = System.currentTimeMillis()
            )
        )
    }
}
