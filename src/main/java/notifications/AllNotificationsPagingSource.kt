/*
 * Loads notifications in pages of 20 on the IO dispatcher, keyed by the number of the last message
 * of the previous page. It starts in new-only mode, and if that page is empty it switches to all
 * notifications and repeats the same load. The last-read number the server returns is kept between
 * loads and sent with the next request. Every message gets its card built by the base class before
 * being paged.
 */
package notifications

import android.content.Context
import androidx.paging.PagingState
import app.userdata.NotificationRemoteSource
import com.rennedex.works.drive.common.api.model.notifications.NotificationMessage
import com.rennedex.works.drive.common.api.model.notifications.SimpleResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class AllNotificationsPagingSource(
    private val context: Context,
    private val repository: NotificationRemoteSource,
    private var filterNew: Boolean
) : NotificationPagingSource(context) {

    /**
     * Holds the last-read notification number reported by the server, and stays 0 until a response
     * supplies one.
     */
    private var nextCursor = 0L

    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, NotificationMessage> {
        return try {
            withContext(Dispatchers.IO) {
                val response = repository.getNotifications(
                    pagingCount = 20,
                    beforeNotificationNo = params.key,
                    lastReadNotificationNo = nextCursor,
                    filterNew = filterNew
                )
                if (!response.isSuccessful) {
                    return@withContext LoadResult.Error(Exception(response.message()))
                }

                var result = response.body()?.notificationList?.map { notificationMessage ->
                    fillCardContent(notificationMessage)
                    // Items are flagged new only while the source is still in new-only mode.
                    notificationMessage.isNew = filterNew
                    notificationMessage
                }

                response.body()?.lastReadNotificationNo?.apply {
                    nextCursor = this
                }

                if (!result.isNullOrEmpty()) {
                    LoadResult.Page(
                        data = result,
                        prevKey = null,
                        nextKey = result.last().messageNo
                    )
                } else {
                    /**
                     * If the new notification is empty, and this is a fresh fetch of API,
                     * request for the all the notifications.*/
                    if (!filterNew) {
                        // When all notifications are requested and nothing comes back, the body's
                        // message tells an unauthorized session apart from a genuinely empty list.
                        val errorResponse: SimpleResponse? = response.body()

                        // Unauthorized handling
                        if (errorResponse?.message == "Unauthorized")
                            return@withContext LoadResult.Error(Exception("Unauthorized"))

                        return@withContext LoadResult.Error(EmptyNotificationException())
                    }

                    // This changes the field, not a local, so the retry and every later load fetch
                    // all notifications. The recursion runs at most once per call.
                    filterNew = false
                    return@withContext load(params = params)
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
            LoadResult.Error(e)
        }
    }

    /**
     * Null makes a refresh start again from the initial key instead of near the current scroll
     * position.
     */
    override fun getRefreshKey(state: PagingState<Long, NotificationMessage>): Long? {
        return null
    }
}
