/*
 * Loads notifications for the given service types one page at a time, keyed by message number.
 * Each load runs on the IO dispatcher and asks the repository for 20 items after params.key. Every
 * returned message is prepared with fillCardContent from the parent class and collapsed. Paging
 * goes forward only: prevKey is always null, and the last message's number becomes the next key.
 * Empty results, unauthorized replies, HTTP failures and thrown exceptions all end as
 * LoadResult.Error. getRefreshKey returns null.
 */
package notifications

import timber.log.Timber.Forest
import android.content.Context
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.rennedex.works.drive.common.api.model.notifications.NotificationMessage
import com.rennedex.works.drive.common.api.model.notifications.SimpleResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.userdata.NotificationRemoteSource

class ServiceNotificationsPagingSource(
    private val context: Context,
    private val repository: NotificationRemoteSource,
    private val serviceTypeList: List<Int>
) :
    NotificationPagingSource(context) {
    override suspend fun load(params: PagingSource.LoadParams<Long>): PagingSource.LoadResult<Long, NotificationMessage> =
        try {
            withContext(Dispatchers.IO) {
                // params.key is null on the initial load.
                val response = repository.getNotificationsByService(
                    serviceTypeList,
                    20,
                    params.key
                )
                if (response.isSuccessful) {
                    // A null body or a null list gives null here, which falls through to the error
                    // branch below.
                    response.body()?.notificationList?.map {
                        fillCardContent(it)
                        it.isExpanded = false
                        it
                    }
                        .let {
                            // An empty list ends paging with an error rather than an empty Page.
                            // For example, a page of zero items reports
                            // EmptyNotificationException.
                            if (!it.isNullOrEmpty()) {
                                LoadResult.Page(
                                    data = it,
                                    prevKey = null,
                                    nextKey = it.last().messageNo
                                )
                            } else {
                                // The body is checked as a SimpleResponse to tell an unauthorized
                                // reply from a plain empty one. If the cast fails, body is null
                                // and the empty-notification error is used.
                                val body = response.body() as? SimpleResponse
                                if (body?.message == "Unauthorized") {
                                    LoadResult.Error(Exception("Unauthorized"))
                                } else {
                                    LoadResult.Error(EmptyNotificationException())
                                }
                            }
                        }
                } else {
                    LoadResult.Error(Exception(response.message()))
                }
            }
        } catch (e: Exception) {
            // The exception is logged and returned as the load result rather than rethrown.
            Forest.e(e)
            LoadResult.Error(e)
        }

    override fun getRefreshKey(state: PagingState<Long, NotificationMessage>): Long? = null
}
