/*
 * Wraps NotificationApiService in suspend calls that reshape arguments: nullable paging cursors
 * become 0, the push on/off flag becomes 1 or 0, and device fields are packed into a DeviceInfo.
 * Each method returns whatever its service call returns, with no caching or error handling here.
 */
package app.userdata

import api.wrappers.NotificationApiService
import com.rennedex.works.drive.common.api.model.notifications.DeviceInfo

class NotificationRemoteSource(
    private val apiClient: NotificationApiService
) {
    /**
     * The second argument is fixed at 1, the same value setPushEnabled sends.
     */
    suspend fun registerDeviceToken(deviceToken: String) = 
        apiClient.getServiceNotiType(deviceToken, 1)

    /**
     * Null cursors are sent as 0, so a first-page call with both cursors null sends 0 and 0.
     */
    suspend fun getNotifications(pagingCount: Int, beforeNotificationNo: Long?, lastReadNotificationNo: Long?, filterNew : Boolean) =
        apiClient.listAllNotifications(
            pagingCount = pagingCount,
            beforeNotificationNo = beforeNotificationNo ?: 0,
            lastReadNotificationNo = lastReadNotificationNo ?: 0,
            filterNewNotification = filterNew
        )

    suspend fun getUnreadCount() = apiClient.checkNewNotifications()

    suspend fun getNotificationSettings() = apiClient.getNotificationServices()

    /**
     * Only beforeNotificationNo is nullable here; null becomes 0 as in getNotifications.
     */
    suspend fun getNotificationsByService(
        serviceTypeList: List<Int>,
        pagingCount: Int,
        beforeNotificationNo: Long?
    ) = apiClient.getNotificationHistory(
        serviceTypeList = serviceTypeList,
        pagingCount = pagingCount,
        beforeNotificationNo = beforeNotificationNo ?: 0
    )

    /**
     * The operation code is passed through unchanged.
     */
    suspend fun updateDeviceInfo(operation: Int, deviceId : String, deviceToken : String) =
        apiClient.registerDevice(
            deviceInfo = DeviceInfo(operation, deviceId, deviceToken)
        )

    /**
     * For example, isOn = true sends 1 and false sends 0, with the same fixed 1 that
     * registerDeviceToken uses.
     */
    suspend fun setPushEnabled(deviceToken: String, isOn: Boolean) = 
        apiClient.setServiceNotiType(deviceToken, 1, if (isOn) 1 else 0)
}
