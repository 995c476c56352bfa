/*
 * On every load, whatever the loadType, fetches drives from the API and replaces the persistent
 * drive table with them. When saveToMemoryDb is set, it first writes a copy to the in-memory
 * database, filtered by isVisibleExtGroup. It then hands the raw API list to onApiSuccess. Paged
 * data is read from Room elsewhere, so this mediator only refreshes tables and always reports the
 * end of pagination.
 */
package app.drive

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.room.withTransaction
import api.wrappers.SolrezaDriveApiClient
import app.drive.list.ListData
import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.SolrezaDrive
import com.rennedex.works.drive.data.model.Type
import com.rennedex.works.drive.data.model.list.Filter
import com.rennedex.works.drive.database.DriveDatabase
import com.rennedex.works.drive.database.InMemoryMemberDatabase
import com.rennedex.works.drive.database.model.toSolrezaDriveEntity

@OptIn(ExperimentalPagingApi::class)
class SolrezaDriveRemoteMediator(
    private val database: DriveDatabase,
    private val inMemoryMemberDatabase: InMemoryMemberDatabase,
    private val apiClient: SolrezaDriveApiClient,
    private val filter: Filter,
    private val isVisibleExtGroup: Boolean,
    private val saveToMemoryDb: Boolean,
    private val onApiSuccess: (solrezaDrives: List<SolrezaDrive>?) -> Unit,
) : RemoteMediator<Int, ListData>() {
    /**
     * Persistent-database DAO, taken once when the mediator is built.
     */
    private val solrezaDao = database.solrezaDriveDao()

    override suspend fun load(loadType: LoadType, state: PagingState<Int, ListData>): MediatorResult {
        // SOLREZA_ALL asks for all drives; any other filter asks for the narrower set.
        val solrezaResponse = apiClient.fetchSolrezaDrives(isAllSolreza = filter == Filter.SOLREZA_ALL)
        when (solrezaResponse) {
            is Result.Failure -> {
                return MediatorResult.Error(solrezaResponse.toApiException())
            }

            is Result.Success -> {
                // When the response has no drive list, both tables keep their current rows, but
                // onApiSuccess still runs with null.
                val solrezaDrives = solrezaResponse.result.solrezaDrives?.map { it.toSolrezaDriveEntity() }

                if (solrezaDrives != null) {
                    if (saveToMemoryDb) {
                        inMemoryMemberDatabase.withTransaction {
                            // With isVisibleExtGroup false, EXT_GROUP entries are dropped from the
                            // in-memory copy only; the persistent table below gets every entry.
                            val filteredData = solrezaDrives.filter {
                                if (isVisibleExtGroup) {
                                    true
                                } else {
                                    it.type != Type.EXT_GROUP
                                }
                            }
                            // This shadows the outer solrezaDao, which belongs to the persistent
                            // database.
                            val solrezaDao = inMemoryMemberDatabase.solrezaDriveDao()
                            // Deleting and inserting in one transaction replaces the table
                            // contents as a single unit.
                            solrezaDao.deleteAll()
                            solrezaDao.insertAll(filteredData)
                        }
                    }


                    // This is a separate transaction that runs after the in-memory one, so a
                    // failure here leaves the in-memory write already committed.
                    database.withTransaction {
                        solrezaDao.deleteAll()
                        solrezaDao.insertAll(solrezaDrives)
                    }
                }

                // Receives the API models, not the entities, and only after both writes finish.
                onApiSuccess(solrezaResponse.result.solrezaDrives)
                // Reporting the end stops APPEND and PREPEND loads, so each refresh makes exactly
                // one request.
                return MediatorResult.Success(endOfPaginationReached = true)
            }
        }
    }
}
