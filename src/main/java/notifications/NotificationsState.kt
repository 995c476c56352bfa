/*
 * Holds the screen's loading flag and the notification settings used as filter data, starting with
 * an empty list.
 */
package notifications

import com.rennedex.works.drive.common.api.model.notifications.NotificationServiceInfosResponse

data class NotificationsState(
    val isLoading: Boolean = true,
    val filterData: NotificationServiceInfosResponse = NotificationServiceInfosResponse(emptyList())
)
