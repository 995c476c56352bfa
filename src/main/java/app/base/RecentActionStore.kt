/*
 * Wraps RecentActionDao so callers use recent actions through suspend calls and a Flow of
 * BasicFileData lists, each method forwarding to exactly one DAO call.
 */
package app.base

import app.drive.list.BasicFileData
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

    fun observeRecentActions(): Flow<List<BasicFileData>> {
        return recentActionDao.observeCount()
    }
}
