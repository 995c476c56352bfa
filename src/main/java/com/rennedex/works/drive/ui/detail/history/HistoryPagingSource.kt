/*
 * Pages resource activities forward from the history repository by a string cursor and drops those
 * whose category is switched off in the shared filter map. load reads the space and file IDs from
 * mutable fields on every call, so the setters must run before paging starts; otherwise spaceId 0
 * and a null fileId are sent. No page has a previous key, and the refresh key is always null, so a
 * refresh loads with the same null cursor as the initial load.
 */
package com.rennedex.works.drive.ui.detail.history

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.rennedex.works.drive.common.api.model.ResourceActivity
import app.ui.history.HistoryRemoteRepository
import app.drive.net.Result

class HistoryPagingSource(
    private val historyRemoteRepository: HistoryRemoteRepository,
    private val filterState: HashMap<String, Boolean>
): PagingSource<String, ResourceActivity>() {

    companion object {
        const val ADD = "ADD"
        const val CHANGE = "CHANGE"
        const val DELETE = "DELETE"
        const val MOVE = "MOVE"
    }

    // An activity is dropped when its category is switched off (false) in the filter
    private fun HashMap<String, Boolean>.matchesFilter(activity: ResourceActivity?): Boolean {
        // A missing key counts as enabled. For example, with MOVE=false a MOVE activity fails this
        // check and is dropped, while an UPLOAD activity passes all four checks, as does a null
        // activity or a type that belongs to no group.
        val shouldMoveActivity = this[MOVE] != false || !HistoryType.isMoveType(activity?.activityType)
        val shouldAddActivity = this[ADD] != false || !HistoryType.isCreateType(activity?.activityType)
        val shouldUpdateActivity = this[CHANGE] != false || !HistoryType.isUpdateType(activity?.activityType)
        val shouldDeleteActivity = this[DELETE] != false || !HistoryType.isDeleteType(activity?.activityType)

        return shouldMoveActivity && shouldAddActivity && shouldUpdateActivity && shouldDeleteActivity
    }

    private var spaceId: Int = 0
    private var fileId: String? = null

    override suspend fun load(params: LoadParams<String>): LoadResult<String, ResourceActivity> {
        val nextCursor = params.key

        return when (val result = historyRemoteRepository.fetchPage(spaceId, fileId, nextCursor)){
            is Result.Failure -> LoadResult.Error(Exception(result.errorResponse.code))

            is Result.Success -> {
                val data = result.result
                val nextPageKey: String? = data.responseMetaData?.nextCursor

                val activities = data.activities
                if (activities != null){
                    LoadResult.Page(
                        data = activities.filter {
                            // Filtering happens after the fetch, so a page can come back shorter
                            // or empty while nextKey still advances to the next cursor.
                            filterState.matchesFilter(it)
                        },
                        prevKey = null,
                        nextKey = nextPageKey
                    )
                } else{
                    // A success body that has no activity list becomes an error carrying that
                    // body's code.
                    LoadResult.Error(Exception(data.code))
                }
            }
        }
    }

    override fun getRefreshKey(state: PagingState<String, ResourceActivity>): String? {
        return null
    }

    fun setSpaceId(spaceId: Int) {
        this.spaceId = spaceId
    }

    fun setFileId(fileId: String?) {
        this.fileId = fileId
    }
}
