package drive.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rennedex.works.drive.database.model.RemoteCursorEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface RemoteCursorDao {

    /** 새 커서를 삽입하거나 기존 커서를 덮어씀. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCursor(key: RemoteCursorEntity)

    /** 특정 fileId의 커서 삭제 */
    @Query("DELETE FROM remote_cursor WHERE fileId = :fileId")
    suspend fun deleteCursor(fileId: String): RemoteCursorEntity?

    /** fileId로 커서 조회 */
    @Query("SELECT * FROM remote_cursor WHERE fileId = :fileId LIMIT 1")
    suspend fun getCursor(fileId: String): RemoteCursorEntity?

    /** fileId로 커서 Flow 구독 (변경 감지 시 자동 업데이트) */
    @Query("SELECT * FROM remote_cursor WHERE fileId = :fileId LIMIT 1")
    fun observeCursor(fileId: String): Flow<RemoteCursorEntity?>

    /** 모든 커서 조회 */
    @Query("SELECT * FROM remote_cursor")
    suspend fun getAll(): List<RemoteCursorEntity>

    /** 특정 prefix를 가진 모든 커서 삭제 */
    @Query("DELETE FROM remote_cursor WHERE substr(fileId, 1, length(:prefix)) = :prefix")
    suspend fun deleteByPrefix(prefix: String)

    /** 모든 커서 삭제 */
    @Query("DELETE FROM remote_cursor")
    suspend fun deleteAll()
}
