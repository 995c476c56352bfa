/*
 * Fills the local database with protected-collection pages from the file API for a Paging source.
 * Each resource location keeps its own cursor row, and a refresh clears the protected rows and
 * starts every location from the first page. An append takes each stored cursor and fetches only
 * the locations that still have one. Requests run as merged flows, and any failure is held until
 * all responses are handled.
 */
package drive.ui.more

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.paging.RemoteMediator.MediatorResult
import androidx.lifecycle.MutableLiveData
import androidx.room.withTransaction
import app.drive.list.SortOrder
import app.drive.net.Result
import api.wrappers.FileApiService
import com.rennedex.works.drive.common.api.model.response.SearchTypeListResponse
import com.rennedex.works.drive.database.DriveDatabase
import com.rennedex.works.drive.database.model.RemoteCursorEntity
import com.rennedex.works.drive.database.model.toFileEntity
import com.rennedex.works.drive.database.model.toProtectedEntity
import drive.database.dao.FileDao
import drive.database.dao.ProtectedFileDao
import drive.database.dao.RemoteCursorDao
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

@OptIn(ExperimentalPagingApi::class)
internal class ProtectedRemoteMediator<T : Any>(
    private val database: DriveDatabase,
    private val apiClient: FileApiService,
    private val resourceLocations: List<Int>,
    private val order: SortOrder,
    private val initialRefresh: Boolean = true
) : RemoteMediator<Int, T>() {

    private val protectedDao: ProtectedFileDao = database.protectedFileDao()
    private val fileDao: FileDao = database.fileDao()
    private val cursorDao: RemoteCursorDao = database.remoteCursorDao()
    /**
     * This is both the collection type sent to the API and the prefix of each cursor id, so
     * location 7 gives the id PROTECTED7.
     */
    private val collectionType = "PROTECTED"
    private val mediatorResult = MutableLiveData<MediatorResult>()

    override suspend fun initialize(): RemoteMediator.InitializeAction {
        return if (initialRefresh) {
            InitializeAction.LAUNCH_INITIAL_REFRESH
        } else {
            InitializeAction.SKIP_INITIAL_REFRESH
        }
    }

    override suspend fun load(loadType: LoadType, state: PagingState<Int, T>): MediatorResult {

        // Maps each cursor id to the cursor to send. A linked map keeps location order, and a null
        // value means the first page on refresh or nothing left on append.
        val cursorMap: MutableMap<String?, String?> = linkedMapOf()
        var loadError: MediatorResult? = null
        when (loadType) {
            LoadType.REFRESH -> {
                resourceLocations.forEach {
                    val id = "$collectionType$it"
                    cursorMap[id] = null
                }
            }
            // Pages only grow at the end, so prepending always stops at once.
            LoadType.PREPEND -> return MediatorResult.Success(endOfPaginationReached = true)
            LoadType.APPEND -> {
                // If the last loaded page still has a key, the local source can keep paging
                // without a network call.
                if (state.pages.last().nextKey != null) {
                    return MediatorResult.Success(endOfPaginationReached = false)
                }
                resourceLocations.forEach {
                    val locationId = "$collectionType$it"
                    // The stored cursor is removed as it is read, so each append uses it once. A
                    // new one is written when that location's response arrives.
                    val cursorEntity = database.withTransaction {
                        cursorDao.deleteCursor(locationId)
                    }
                    cursorMap[locationId] = cursorEntity?.nextPageCursor
                }
                // With no locations there is nothing to fetch.
                if (resourceLocations.isEmpty()) {
                    return MediatorResult.Success(endOfPaginationReached = true)
                }
            }
        }
        if (loadType == LoadType.REFRESH) {
            // Clearing happens before any request, so a refresh replaces the protected list
            // instead of adding to it.
            protectedDao.deleteAll()
        }
        resourceLocations.asFlow()
            .map {
                val id = "$collectionType$it"
                // The triple holds the location number, its cursor id and the cursor to send.
                Triple(it, id, cursorMap[id])
            }
            // When appending, skip locations that have no next page cursor
            .filterNot {
                loadType == LoadType.APPEND && it.third == null
            }.flatMapMerge { triple ->
                flow {
                    val locationId = triple.first
                    val nextCursor = triple.third
                    // Each location asks for up to 100 items in the chosen order. Because
                    // flatMapMerge lets requests overlap, results may arrive out of location
                    // order.
                    val result = apiClient.listCollections(
                        locationId,
                        collectionType,
                        orderBy = order.toSortString(),
                        cursor = nextCursor,
                        count = 100,
                    )
                    // The cursor id travels with the result so the next cursor is stored under the
                    // right key.
                    emit(Pair(triple.second, result))
                }
            }
            .collect { pair ->
                when (val result: Result<SearchTypeListResponse> = pair.second) {
                    is Result.Success -> {
                        val files = result.result.files
                        // A missing next cursor is stored as null, which makes the next append
                        // skip this location.
                        val nextCursor = result.result.responseMetaData?.nextCursor
                        val protectedEntities = files?.map {
                            it.toProtectedEntity()
                        }
                        val fileEntities = files?.map {
                            it.toFileEntity()
                        }
                        // The cursor and its rows are committed together or not at all.
                        database.withTransaction {
                            cursorDao.insertCursor(
                                RemoteCursorEntity(pair.first, nextCursor)
                            )
                            // A null file list still saves the cursor but adds no rows.
                            if (protectedEntities != null) {
                                protectedDao.insertAll(protectedEntities)
                            }
                            if (fileEntities != null) {
                                fileDao.insertAll(fileEntities)
                            }
                        }
                    }
                    is Result.Failure -> {
                        @Suppress("IMPLICIT_CAST_TO_ANY")
                        val e = when (result.code) {
                            else -> result.throwable ?: RuntimeException(result.errorResponse.code)
                        }
                        // Only the last failure is kept, and rows already written for other
                        // locations stay in the database.
                        loadError = MediatorResult.Error(e)
                    }
                }
            }
        // With no recorded error, the result is Success; an APPEND with no cursors left ends pagination.
        return loadError ?: MediatorResult.Success(
            endOfPaginationReached = loadType == LoadType.APPEND && cursorMap.values.all { it == null }
        )
    }
}
