/*
 * Builds Paging 3 flows for file-name and content search, and manages each user's recent search
 * keywords and the locally cached search rows. Each flow pairs a SearchRemoteMediator, which is
 * given the database and API client, with a paging source read from Room: name searches use
 * offlineFileDao sources and content searches use trashDao sources. The index lookups read from
 * the same DAOs, and the clear methods delete rows and their remoteCursorDao entries inside a Room
 * transaction.
 */
package search

import android.content.Context
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.room.withTransaction
import api.wrappers.FileApiService
import app.base.BaseFileRepository
import app.base.SearchRemoteMediator
import app.drive.list.SortOrder
import com.rennedex.works.drive.data.model.list.ListType
import com.rennedex.works.drive.database.DriveDatabase
import com.rennedex.works.drive.database.model.SearchRecentEntity
import com.rennedex.works.drive.database.model.toSearchRecentEntity
import com.rennedex.works.drive.ui.search.SearchResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/**
 * 파일명/본문 전체 검색 등 검색 파이프라인과 최근검색어 관련 로컬 DB를 묶어두는 저장소.
 */
@OptIn(ExperimentalPagingApi::class)
class SearchRepository(
    private val context: Context,
    private val db: DriveDatabase,
    private val apiClient: FileApiService
) : BaseFileRepository(context) {


    /**
     * Fixed at SEARCH_BY_NAME; no method here changes it, including the content flows.
     */
    override val listType: ListType = ListType.SEARCH_BY_NAME

    /**
     * Content source for getContentSearchFlow; Pager calls the factory lambda again on each
     * invalidation, so every generation gets a new source.
     */
    private fun createContentPagingSource() =
        db.trashDao().getPagingTrashAll()

    /**
     * Name source for getNameSearchFlowPaged.
     */
    private fun createNamePagingSource() =
        db.offlineFileDao().getFilePagingSource()

    /**
     * Content source for getContentSearchFlowDefault.
     */
    private fun createContentPagingSourceAlt() =
        db.trashDao().getPagingTrash()

    /**
     * Name source for getNameSearchFlow.
     */
    private fun createNamePagingSourceAlt() =
        db.offlineFileDao().getSearchListPagingSource()

    /**
     * 파일명 검색 페이징 Flow.
     */
    fun getNameSearchFlow(resourceLocations: List<Int>, searchInfo: SearchInfo, order: SortOrder) =
        Pager(
            config = PagingConfig(
                pageSize = 50,
                prefetchDistance = 25,
                initialLoadSize = 50
            ),
            remoteMediator = SearchRemoteMediator(
                database = db,
                apiClient = apiClient,
                resourceLocations = if (searchInfo.searchFileResourceLocation != null) listOf(searchInfo.searchFileResourceLocation) else resourceLocations,
                searchType = SearchResult.NAME.type,
                searchInfo = searchInfo,
                order = order,
            ),
            pagingSourceFactory = { createNamePagingSourceAlt() }
        ).flow

    /**
     * 본문 검색 페이징 Flow.
     */
    fun getContentSearchFlow(resourceLocations: List<Int>, searchInfo: SearchInfo, order: SortOrder, pageSize: Int = 20) =
        Pager(
            config = PagingConfig(pageSize = pageSize),
            remoteMediator = SearchRemoteMediator(
                database = db,
                apiClient = apiClient,
                resourceLocations = if (searchInfo.searchFileResourceLocation != null) listOf(searchInfo.searchFileResourceLocation) else resourceLocations,
                searchType = SearchResult.CONTENT.type,
                searchInfo = searchInfo,
                order = order,
                isInitialize = false
            ),
            pagingSourceFactory = { createContentPagingSource() }
        ).flow

    /**
     * Same as getContentSearchFlow but with a fixed 50/25/50 config and the mediator's default
     * isInitialize. As in every flow here, a set searchFileResourceLocation narrows the search to
     * that one location: for example, locations [1, 2, 3] with location 2 set send only [2].
     */
    fun getContentSearchFlowDefault(resourceLocations: List<Int>, searchInfo: SearchInfo, order: SortOrder) =
        Pager(
            config = PagingConfig(
                pageSize = 50,
                prefetchDistance = 25,
                initialLoadSize = 50
            ),
            remoteMediator = SearchRemoteMediator(
                database = db,
                apiClient = apiClient,
                resourceLocations = if (searchInfo.searchFileResourceLocation != null) listOf(searchInfo.searchFileResourceLocation) else resourceLocations,
                searchType = SearchResult.CONTENT.type,
                searchInfo = searchInfo,
                order = order,
            ),
            pagingSourceFactory = { createContentPagingSourceAlt() }
        ).flow

    /**
     * Delegates directly to the DAO, so the flow holds only this user's keyword rows.
     */
    fun getRecentKeywordsFlow(userId: String): Flow<List<SearchRecentEntity>> = db.searchRecentDao().observeRecentKeywords(userId)


    suspend fun clearRecentKeywords(userId: String) {
        // Deletes only this user's rows; other users' recent keywords stay.
        db.searchRecentDao().deleteAllByUser(userId)
    }

    suspend fun deleteRecentKeyword(userId: String, id: Long) {
        // Passes both the user id and the row id, so the delete is scoped to that user.
        db.searchRecentDao().deleteByIdForUser(userId, id)
    }
    ////ui search recent keyword
    suspend fun upsertRecentKeyword(userId: String, searchInfo: SearchInfo) {
        // The DAO is fetched once and reused for every step below.
        val dao = db.searchRecentDao()
        // The nullable result chooses the branch: a non-null id deletes that row, and null inserts
        // a new entry and runs the count check.
        val existingId = dao.insertSearchKeyword(userId, searchInfo.keyword, searchInfo.fileType, searchInfo.modifiedDate, searchInfo.searchFileId, searchInfo.searchFileResourceLocation, searchInfo.searchFileName)
        if (existingId != null) {
            dao.deleteKeyword(userId, existingId)
        } else {
            // The insert runs before clearRecent, so the count it returns covers the new row.
            dao.insertRecent(searchInfo.toSearchRecentEntity(userId)) //then inserting
            // With 11 rows the count exceeds 10 and getRecentKeywordList is called; with 10 or
            // fewer nothing more runs.
            val rowCount = dao.clearRecent(userId)
            // 최근검색어가 10개를 넘으면 정리
            if (rowCount > 10) {
                dao.getRecentKeywordList(userId)
            }
        }

    }
    // 본문 검색 개별 파일 위치

    suspend fun getIndexBySearchContentFileId(fileId: String): Int {
        // Returns the zero-based position in the list from getAllTrash, or -1 when the id is
        // absent.
        val fileIds = db.trashDao().getAllTrash()
        return fileIds.indexOf(fileId)
    }

    suspend fun getIndexBySearchNameFileId(fileId: String): Int {
        // Returns the zero-based position in getFileIds, or -1 when the id is absent.
        val fileIds = db.offlineFileDao().getFileIds()
        return fileIds.indexOf(fileId)
    }

    /**
     * Name-search counterpart of getContentSearchFlow: default page size 20, isInitialize false,
     * and getFilePagingSource.
     */
    fun getNameSearchFlowPaged(resourceLocations: List<Int>, searchInfo: SearchInfo, order: SortOrder, pageSize: Int = 20) =
        Pager(
            config = PagingConfig(pageSize = pageSize),
            remoteMediator = SearchRemoteMediator(
                database = db,
                apiClient = apiClient,
                resourceLocations = if (searchInfo.searchFileResourceLocation != null) listOf(searchInfo.searchFileResourceLocation) else resourceLocations,
                searchType = SearchResult.NAME.type,
                searchInfo = searchInfo,
                order = order,
                isInitialize = false
            ),
            pagingSourceFactory = { createNamePagingSource() }
        ).flow

    /**
     * 파일명 / 컨텐츠 검색 로컬 데이터를 하나의 트랜잭션에서 모두 삭제한다.
     */
    override suspend fun reload() {
        // Runs the deletes on the IO dispatcher, off the caller's thread.
        withContext(Dispatchers.IO) {
            // Inside one transaction, all four deletes commit together or none do.
            db.withTransaction {
                db.offlineFileDao().deleteAll()
                db.trashDao().deleteAll()

                // Cursor rows are removed with the data so both the name and content sides are
                // cleared.
                db.remoteCursorDao().deleteByPrefix("fileName")
                db.remoteCursorDao().deleteByPrefix("content")
            }
        }
    }

    /**
     * Clears only the content side; name rows and "fileName" cursors are kept.
     */
    suspend fun clearSearchContentDataBase() {
        withContext(Dispatchers.IO) {
            db.withTransaction {
                db.trashDao().deleteAll()
                db.remoteCursorDao().deleteByPrefix("content")
            }
        }
    }

    /**
     * Clears only the name side; content rows and "content" cursors are kept.
     */
    suspend fun clearSearchNameDataBase() {
        withContext(Dispatchers.IO) {
            db.withTransaction {
                db.offlineFileDao().deleteAll()
                db.remoteCursorDao().deleteByPrefix("fileName")
            }
        }
    }

}
