/*
 * Stores recent search keywords and serves paged folder search results. Keywords live in the
 * database's recent-search DAO; each one is bumped if it exists, or inserted and trimmed
 * otherwise. Search results come from a Pager whose remote mediator writes fetched pages into the
 * local file table, while the UI reads those pages from Room. clearDataBase wipes that table and
 * the search cursor rows together, so a later search starts from nothing.
 */
package searchfolder

import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.room.withTransaction
import api.wrappers.FileApiService
import app.drive.list.SearchListData
import com.rennedex.works.drive.database.DriveDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class SearchFolderRepository(
    private val db: DriveDatabase,
    private val apiClient: FileApiService,
) {
    suspend fun upsertRecentKeyword(keyword: String) {
        val recentSearchDao = db.searchFolderRecentDao()
        // A non-null id means the keyword is already stored, so only its recency changes and no
        // duplicate row is added.
        val id = recentSearchDao.getIdByKeyword(keyword)
        if (id != null) {
            recentSearchDao.updateRecent(id)
            return
        }

        recentSearchDao.saveKeyword(keyword)
        // Keep at most 10 recent keywords
        if (recentSearchDao.getCount() > 10) {
            recentSearchDao.deleteOverflow()
        }
    }

    @OptIn(ExperimentalPagingApi::class)
    fun searchFolders(
        resourceLocations: List<Int>,
        keyword: String,
        pageSize: Int = 20,
    ): Flow<PagingData<SearchListData>> {
        // Data flows one way: the mediator fetches from apiClient into db, and the list reads only
        // from db.
        return Pager(
            PagingConfig(pageSize = pageSize),
            remoteMediator = SearchFolderRemoteMediator(db, apiClient, resourceLocations, keyword),
        ) {
            // The factory is invoked for each new paging source, so a fresh query is made whenever
            // Room invalidates the old one.
            db.localFileDao().getSearchFolders()
        }.flow
    }

    fun observeRecentKeywords() = db.searchFolderRecentDao().observeRecent()

    suspend fun clearRecentKeywords() {
        db.searchFolderRecentDao().deleteAll()
    }

    suspend fun deleteRecentKeyword(id: Long) {
        db.searchFolderRecentDao().deleteById(id)
    }

    /**
     * Both deletes share one transaction on the IO dispatcher, so cached rows and cursor rows are
     * never cleared apart.
     */
    suspend fun clearDataBase() {
        withContext(Dispatchers.IO) {
            db.withTransaction {
                // This deletes every row in the local file table, not only rows from this search.
                db.localFileDao().deleteAll()
                // Cursor rows are matched by the "searchFolder" prefix.
                db.remoteCursorDao().deleteByPrefix("searchFolder")
            }
        }
    }
}
