/*
 * Fetches search results from the file API for each resource location and stores them in Room for
 * a paging source to read. SearchRemoteMediator keeps one cursor row per location, keyed by a
 * prefix chosen from the search type plus the location number. REFRESH starts every location with
 * a null cursor and clears earlier results, while APPEND reads the stored cursors back. Requests
 * for all locations run concurrently through flatMapMerge, and each success writes its cursor and
 * entities in one transaction. A failure is posted to LiveData and returned as an Error once all
 * locations finish.
 */
package app.base

import androidx.lifecycle.MutableLiveData
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.room.withTransaction
import api.wrappers.FileApiService
import app.drive.list.SortOrder
import app.drive.net.Result
import com.rennedex.works.drive.database.DriveDatabase
import com.rennedex.works.drive.database.model.RemoteCursorEntity
import com.rennedex.works.drive.database.model.toFileEntity
import com.rennedex.works.drive.database.model.toSearchContentEntity
import com.rennedex.works.drive.database.model.toSearchNameEntity
import com.rennedex.works.drive.ui.search.SearchFilterOptionModifiedDate
import com.rennedex.works.drive.ui.search.SearchResult
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import search.SearchInfo
import search.modifiedDateRange

@OptIn(ExperimentalPagingApi::class)
class SearchRemoteMediator<T : Any>(
    private val database: DriveDatabase,
    private val apiClient: FileApiService,
    private val resourceLocations: List<Int>,
    private val searchType: String,
    private val searchInfo: SearchInfo,
    private val order: SortOrder?,
    private val isInitialize: Boolean = true,
) : RemoteMediator<Int, T>() {

    private val cursorDao = database.remoteCursorDao()
    /**
     * Each failed location's Error is posted here from load, in addition to being returned.
     */
    private val mediatorResult = MutableLiveData<MediatorResult>()
    /**
     * Cursor keys are the prefix followed by the location number, so "fileName" and location 3
     * give "fileName3"; a name search and a content search keep separate cursors for the same
     * location.
     */
    private val cursorKeyPrefix = if (searchType == SearchResult.NAME.type) {
        SEARCH_NAME_CURSOR_KEY_PREFIX
    } else {
        SEARCH_CONTENT_CURSOR_KEY_PREFIX
    }

    private val isRootSearch: Boolean
        get() = searchInfo.searchFileId == "root"

    /**
     * With isInitialize false, Paging skips the refresh on start and shows what the database
     * already holds until a load is requested.
     */
    override suspend fun initialize(): InitializeAction = if (isInitialize) {
        InitializeAction.LAUNCH_INITIAL_REFRESH
    } else {
        InitializeAction.SKIP_INITIAL_REFRESH
    }

    override suspend fun load(loadType: LoadType, state: PagingState<Int, T>): MediatorResult {
        // Maps each cursor key to the cursor to send; null means the first page on REFRESH and an
        // exhausted location on APPEND.
        val nextCursors = mutableMapOf<String, String?>()
        // Holds the Error of a failed location; if several fail, the last one collected is
        // returned.
        var failure: MediatorResult? = null

        when (loadType) {
            LoadType.REFRESH -> {
                resourceLocations.forEach { location ->
                    nextCursors[cursorKeyPrefix + location] = null
                }
            }

            // Results only grow at the end, so there is never anything to prepend.
            LoadType.PREPEND -> return MediatorResult.Success(endOfPaginationReached = true)

            LoadType.APPEND -> {
                resourceLocations.forEach { location ->
                    val key = cursorKeyPrefix + location
                    val remoteCursor = database.withTransaction {
                        // a location with no stored row gets null here.
                        cursorDao.getCursor(key)
                    }

                    nextCursors[key] = remoteCursor?.nextPageCursor
                }

                // Every location has either no stored row or a null next cursor, so none can serve
                // another page.
                if (nextCursors.values.all { it == null }) {
                    return MediatorResult.Success(endOfPaginationReached = true)
                }
            }
        }

        // The last loaded page still has a following page, so nothing is fetched yet.
        if (loadType == LoadType.APPEND && state.pages.last().nextKey != null) {
            return MediatorResult.Success(endOfPaginationReached = false)
        }

        if (loadType == LoadType.REFRESH) {
            if (searchType == SearchResult.NAME.type) {
                // A refresh empties the table this search type writes into, offline-file rows for
                // a name search and trash rows otherwise, before new results arrive.
                database.offlineFileDao().deleteAll()
            } else {
                database.trashDao().deleteAll()
            }
        }

        // Each lookup runs only when searchFileId is set, and its value goes out as the matching
        // id parameter of the request.
        val sharedFolderRootFile = searchInfo.searchFileId?.run {
            database.sharedFolderDao().getByRootFile(this)
        }
        val solrezaDriveRootFile = searchInfo.searchFileId?.run {
            database.solrezaDriveDao().getByRootFile(this)
        }
        val syvaToRootFile = searchInfo.searchFileId?.run {
            database.syvaToDao().getByRootFile(this)
        }

        // The folder id is sent as searchFileId only when it is not a shared folder, solreza drive
        // or share drive root and not "root". Those cases go through their own parameters or the
        // "MY_DRIVE" category.
        val rootSearchId = if (sharedFolderRootFile == null &&
            solrezaDriveRootFile == null &&
            syvaToRootFile == null &&
            !isRootSearch
        ) {
            searchInfo.searchFileId
        } else {
            null
        }

        // With no modified-date filter both bounds are null; otherwise the stored name is turned
        // into the enum and its range gives the start and end strings.
        val (stringStart, stringEnd) = searchInfo.modifiedDate?.let {
            SearchFilterOptionModifiedDate.valueOf(it).modifiedDateRange()
        } ?: Pair(null, null)

        // On APPEND with locations [1, 2] where only location 1 still has a cursor, location 2 is
        // filtered out and one request is made; on REFRESH every location is requested with a null
        // cursor.
        resourceLocations.asFlow().map {
            val key = cursorKeyPrefix + it
            Triple(it, key, nextCursors[key])
        }.filterNot { (_, _, cursor) ->
            loadType == LoadType.APPEND && cursor == null
        }.flatMapMerge { (resourceLocation, key, cursor) ->
            flow {
                // Each call asks for at most 100 results, and a search from "root" sends the
                // "MY_DRIVE" category instead of a folder id.
                val result = apiClient.searchFiles(
                    resourceLocation = resourceLocation,
                    type = searchType,
                    keyword = searchInfo.keyword,
                    driveType = if (isRootSearch) "MY_DRIVE" else null,
                    fileId = rootSearchId,
                    fileType = searchInfo.fileType,
                    sharedFolderId = sharedFolderRootFile,
                    solrezaDriveId = solrezaDriveRootFile,
                    syvaToId = syvaToRootFile,
                    startModifiedTime = stringStart,
                    endModifiedTime = stringEnd,
                    orderBy = order?.toSortString(),
                    cursor = cursor,
                    count = 100,
                )

                // The key travels with the result because results arrive in completion order, and
                // the collector must store each cursor under its own location.
                emit(key to result)
            }
        }.collect { (key, result) ->
            if (result is Result.Success) {
                val request = result.result
                val files = request.files
                val nextCursor = request.responseMetaData?.nextCursor

                val searchName = files?.map { it.toSearchNameEntity() }
                val searchContent = files?.map { it.toSearchContentEntity() }
                val entities = files?.map { it.toFileEntity() }

                database.withTransaction {
                    // The cursor is written in the same transaction as the results, so a later
                    // APPEND sees a cursor that matches the stored rows; a null nextCursor marks
                    // this location as finished.
                    cursorDao.insertCursor(
                        RemoteCursorEntity(
                            fileId = key,
                            nextPageCursor = nextCursor
                        )
                    )

                    if (searchType == SearchResult.NAME.type) {
                        if (searchName != null) {
                            // Name results are upserted here, while content results below go
                            // through insertAll.
                            database.offlineFileDao().upsertAll(searchName)
                        }
                    } else {
                        if (searchContent != null) {
                            database.trashDao().insertAll(searchContent)
                        }
                    }

                    if (entities != null) {
                        database.fileDao().insertAll(entities)
                    }
                }
            }

            if (result is Result.Failure) {
                // When the failure carries no throwable, the response's error code becomes the
                // exception message.
                val error = MediatorResult.Error(
                    result.throwable ?: RuntimeException(result.errorResponse.code)
                )
                failure = error
                mediatorResult.postValue(error)
            }
        }

        // Returns an Error from a failed location in this load, otherwise Success with paging not
        // ended.
        return failure ?: MediatorResult.Success(false)
    }

    /**
     * These prefixes begin every stored cursor key, so changing one leaves rows saved under the
     * old prefix unread.
     */
    companion object {
        const val SEARCH_CONTENT_CURSOR_KEY_PREFIX = "content"
        const val SEARCH_NAME_CURSOR_KEY_PREFIX = "fileName"
    }
}
