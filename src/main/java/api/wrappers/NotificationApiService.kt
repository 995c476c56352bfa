package api.wrappers

import com.rennedex.works.drive.common.api.model.notifications.AllNotificationHistoryRequestBody
import com.rennedex.works.drive.common.api.model.notifications.DeviceInfo
import com.rennedex.works.drive.common.api.model.notifications.GetServiceNotiTypeRequestBody
import com.rennedex.works.drive.common.api.model.notifications.ManageDeviceRequestBody
import com.rennedex.works.drive.common.api.model.notifications.NewNotificationExistRequestBody
import com.rennedex.works.drive.common.api.model.notifications.NotificationHistoryRequestBody
import com.rennedex.works.drive.common.api.model.notifications.NotificationServiceInfosRequestBody
import com.rennedex.works.drive.common.api.model.notifications.SetServiceNotiTypeRequestBody
import drive.api.NotificationApi
import java.util.Locale

/**
 * Clean wrapper for NotificationApi.
 */
class NotificationApiService(
    private val api: NotificationApi
) {
    /**
     * Get complete notification history for all services
     */
    suspend fun listAllNotifications(
        appType: Int = 3,
        pagingCount: Int = 20,
        beforeNotificationNo: Long? = null,
        lastReadNotificationNo: Long? = null,
        filterNewNotification: Boolean = true
    ) = api.requestAllNotificationHistory(
        AllNotificationHistoryRequestBody(
            appType,
            pagingCount,
            beforeNotificationNo,
            lastReadNotificationNo,
            filterNewNotification
        )
    )

    /**
     * serviceTypeList defaults to an empty list, so the body always carries a list.
     */
    suspend fun checkNewNotifications(
        appType: Int = 3,
        serviceTypeList: List<Int> = emptyList()
    ) = api.requestNewNotificationExist(
        NewNotificationExistRequestBody(
            appType,
            serviceTypeList
        )
    )

    /**
     * Get notification service list
     */
    suspend fun getNotificationServices() =
        api.requestNotificationServiceInfos(NotificationServiceInfosRequestBody())

    /**
     * Get notification service setting
     */
    suspend fun getServiceNotiType(deviceToken: String, serviceType: Int) =
        api.getServiceNotiType(
            GetServiceNotiTypeRequestBody(
                deviceToken = deviceToken,
                serviceType = serviceType
            )
        )

    /**
     * Get notification history by service
     */
    suspend fun getNotificationHistory(
        appType: Int = 3,
        serviceTypeList: List<Int> = emptyList(),
        pagingCount: Int = 20,
        beforeNotificationNo: Long? = null
    ) = api.requestServiceNotificationHistory(
        NotificationHistoryRequestBody(
            appType,
            serviceTypeList,
            pagingCount,
            beforeNotificationNo
        )
    )

    /**
     * Register device for notifications
     */
    suspend fun registerDevice(deviceInfo: DeviceInfo) =
        api.requestManageDevice(
            ManageDeviceRequestBody(
                listOf(deviceInfo),
                "${Locale.getDefault().language}_${Locale.getDefault().country}"
            )
        )

    /**
     * Update notification service settings
     */
    suspend fun setServiceNotiType(deviceToken: String, serviceType: Int, isOn: Int) =
        api.setServiceNotiType(
            SetServiceNotiTypeRequestBody(
                deviceToken = deviceToken,
                serviceType = serviceType,
                isOn = isOn
            )
        )
}
