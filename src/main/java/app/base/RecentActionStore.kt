package app.base

import drive.database.dao.RecentActionDao
import kotlinx.coroutines.flow.Flow

class RecentActionStore(
    private val recentActionDao: RecentActionDao,
) {
    suspend fun addRecentAction(fileId: String, resourceLocation: Int) {
        recentActionDao.deleteByFile(fileId, resourceLocation)
    }

    suspend fun clearRecentActions() {
        recentActionDao.clean()
    }

    /**
     * Emits the DAO's count of recent actions, not the actions themselves.
     */
    fun observeRecentActions(): Flow<Int> {
        return recentActionDao.observeCount()
    }
}
