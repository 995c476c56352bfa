/*
 * Pages keyword folder search results from several resource locations into Room, keeping one
 * next-page cursor per location. A refresh queries every location from the start with a
 * triple-size page. An append queries only locations whose stored cursor is not null. Responses
 * are merged concurrently. Each success stores its cursor and folders in one transaction, while a
 * failure is remembered and returned after every location has been handled.
 */
package searchfolder

import androidx.lifecycle.MutableLiveData
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.room.withTransaction
import api.wrappers.FileApiService
import app.drive.net.Result
import com.rennedex.works.drive.database.DriveDatabase
import com.rennedex.works.drive.database.model.RemoteCursorEntity
import com.rennedex.works.drive.database.model.toFileEntity
import com.rennedex.works.drive.database.model.toSearchFolderEntity
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * 서버에서 폴더를 검색한 결과를 페이징 처리하기 위한 RemoteMediator 구현
 *
 * @property database 로컬 데이터베이스 [DriveDatabase].
 * @property apiClient API 호출을 위한 [FileApiService].
 * @property resourceLocations 조회할 리소스 위치 목록.
 * @property keyword 검색 키워드.
 */
@OptIn(ExperimentalPagingApi::class)
class SearchFolderRemoteMediator<T : Any>(
    private val database: DriveDatabase,
    private val apiClient: FileApiService,
    private val resourceLocations: List<Int>,
    private val keyword: String,
 ) : RemoteMediator<Int, T>() {

    companion object {
        /**
         * Each cursor key is this prefix followed by the location id, so location 7 uses
         * "searchFolder7" and every location keeps its own cursor row.
         */
        const val SEARCH_FOLDER_CURSOR_KEY_PREFIX = "searchFolder"
    }

    private val searchFolderDao = database.localFileDao()
    private val fileDao = database.fileDao()
    private val cursorDao = database.remoteCursorDao()

    /**
     * Each failed location's error is posted here with postValue, which can be called from the
     * coroutine running the load.
     */
    private val mediatorResult = MutableLiveData<MediatorResult>()

    /**
     * A refresh is requested as soon as paging starts, so the search always begins from the
     * server.
     */
    override suspend fun initialize(): InitializeAction = InitializeAction.LAUNCH_INITIAL_REFRESH

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, T>
    ): MediatorResult {
        var loadError: MediatorResult? = null
        // 커서 키 -> 다음 페이지 요청 커서
        val cursors: Map<String, String?> = when (loadType) {
            LoadType.REFRESH -> {
                // A null cursor for every location makes each request start at the first page.
                resourceLocations.associate { resourceLocationId ->
                    val cursorKey = "$SEARCH_FOLDER_CURSOR_KEY_PREFIX$resourceLocationId"
                    cursorKey to null
                }
            }

            // Results only grow at the end, so prepend reports end of pagination at once.
            LoadType.PREPEND -> return MediatorResult.Success(true)
            LoadType.APPEND -> {
                val appendCursors = resourceLocations.associate { resourceLocationId ->
                    val cursorKey = "$SEARCH_FOLDER_CURSOR_KEY_PREFIX$resourceLocationId"
                    // A location with no stored row gets a null cursor.
                    val remoteKey = database.withTransaction { cursorDao.getCursor(cursorKey) }
                    val requestCursor = remoteKey?.nextPageCursor
                    cursorKey to requestCursor
                }
                // With no location left that has a next cursor, there is nothing to append.
                if (appendCursors.values.all { it == null }) return MediatorResult.Success(true)
                appendCursors
            }
        }

        val count = if (loadType == LoadType.REFRESH) {
            // With pageSize 20, a refresh asks each location for 60 items and an append asks for
            // 20.
            state.config.pageSize * 3
        } else {
            state.config.pageSize
        }

        resourceLocations.asFlow().map { resourceLocationId ->
            val cursorKey = "$SEARCH_FOLDER_CURSOR_KEY_PREFIX$resourceLocationId"
            Triple(resourceLocationId, cursorKey, cursors[cursorKey])
        }.filterNot { loadType == LoadType.APPEND && it.third == null }.flatMapMerge { (locationId, key, requestCursor) ->
            flow {
                emit(Pair(key, apiClient.listFolders(locationId, keyword, requestCursor, count)))
            }
        }.collect {
            when (val result = it.second) {
                is Result.Success -> {
                    val searchTypeList = result.result
                    val folderList = searchTypeList.files
                    val endCursor = searchTypeList.responseMetaData?.nextCursor

                    val searchFolderEntityList = folderList?.map { item -> item.toSearchFolderEntity() }
                    val folderEntityList = folderList?.map { item -> item.toFileEntity() }

                    // The cursor and both entity lists commit together. A null nextCursor is
                    // stored too, which marks this location as finished for later appends.
                    database.withTransaction {
                        cursorDao.insertCursor(RemoteCursorEntity(it.first, endCursor))
                        if (searchFolderEntityList != null) {
                            searchFolderDao.insertAll(searchFolderEntityList)
                        }
                        if (folderEntityList != null) {
                            fileDao.insertAll(folderEntityList)
                        }
                    }
                }

                is Result.Failure -> {
                    result.code
                    val error = result.errorResponse
                    val throwable = result.throwable
                    // When there is no throwable, a RuntimeException built from the error
                    // response's code is used.
                    val errorResult = MediatorResult.Error(throwable ?: RuntimeException(error.code))
                    // A later failure overwrites an earlier one, so only the last error is
                    // returned. Data already written by successful locations stays in the
                    // database.
                    loadError = errorResult
                    mediatorResult.postValue(errorResult) // 에러 전파
                }
            }
        }

        // Returns the error from this load if one occurred, otherwise Success without ending pagination.
        return loadError ?: MediatorResult.Success(endOfPaginationReached = false)
    }
}
