package drive.database.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.rennedex.works.drive.database.model.FavoriteEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface FavoriteDao {

    /**
     * Conflicting keys are replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertArray(favorites: Array<FavoriteEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(favorites: List<FavoriteEntity>)

    /**
     * LIMIT 1 returns a single row or null.
     */
    @Query("SELECT * FROM favorites WHERE quick_access_id = :quickAccessId LIMIT 1")
    suspend fun getFavorite(quickAccessId: String): FavoriteEntity?

    @Query("DELETE FROM favorites WHERE quick_access_id = :quickAccessId")
    suspend fun deleteFavorite(quickAccessId: String)

    /**
     * is_pin_date is not touched here, so pinned ordering keeps the old date.
     */
    @Query("UPDATE favorites SET is_pin = :isPinned WHERE quick_access_id = :quickAccessId")
    suspend fun updatePinned(quickAccessId: String, isPinned: Boolean)

    /**
     * Counts pinned favorites only; same query as observeFavoriteCount.
     */
    @Query("SELECT COUNT(*) FROM favorites WHERE is_pin = 1")
    fun observeCount(): Flow<Int>

    /**
     * Pinned favorites only, most recently pinned first.
     */
    @Transaction
    @Query("SELECT * FROM favorites WHERE is_pin = 1 ORDER BY is_pin_date DESC")
    fun getPagingFavorites(): PagingSource<Int, FavoriteEntity>

    /**
     * First match or null.
     */
    @Query("SELECT * FROM favorites WHERE file_id = :fileId LIMIT 1")
    suspend fun getFavoriteByFileId(fileId: String): FavoriteEntity?

    @Query("SELECT * FROM favorites WHERE is_pin = 1 ORDER BY is_pin_date DESC")
    fun observeAll(): Flow<List<FavoriteEntity>>

    /**
     * Includes unpinned favorites, with no ORDER BY.
     */
    @Transaction
    @Query("SELECT * FROM favorites")
    fun getPagingAll(): PagingSource<Int, FavoriteEntity>

    /**
     * Pinned only, unordered.
     */
    @Query("SELECT * FROM favorites WHERE is_pin = 1")
    suspend fun getAllFavorites(): List<FavoriteEntity>

    /**
     * Pinned only, ordered by name case-sensitively.
     */
    @Transaction
    @Query("SELECT * FROM favorites WHERE is_pin = 1 ORDER BY name ASC")
    fun getPagingPinned(): PagingSource<Int, FavoriteEntity>

    /**
     * Removes pinned and unpinned rows alike.
     */
    @Query("DELETE FROM favorites")
    suspend fun deleteAll()

    /**
     * Same statement as deleteAll.
     */
    @Query("DELETE FROM favorites")
    suspend fun clearFavorites()

    /**
     * Identical to observeCount.
     */
    @Query("SELECT COUNT(*) FROM favorites WHERE is_pin = 1")
    fun observeFavoriteCount(): Flow<Int>
}
