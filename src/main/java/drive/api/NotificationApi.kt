/*
 * Declares Retrofit POST calls for notification type settings, device management, service
 * availability and notification history, each sending a request body plus an X-ocn header. Two
 * return styles are mixed. setServiceNotiType, requestManageDevice and getServiceNotiType wrap
 * their replies in the project's Result type. The other four return a raw Retrofit Response, whose
 * body is null on a non-2xx status, so their callers must check isSuccessful before reading body.
 */
package drive.api

import com.rennedex.works.drive.common.api.model.notifications.AllNotificationHistoryRequestBody
import com.rennedex.works.drive.common.api.model.notifications.GetServiceNotiTypeRequestBody
import com.rennedex.works.drive.common.api.model.notifications.ManageDeviceRequestBody
import com.rennedex.works.drive.common.api.model.notifications.NewNotificationExistRequestBody
import com.rennedex.works.drive.common.api.model.notifications.NewNotificationExistResponse
import com.rennedex.works.drive.common.api.model.notifications.NotificationHistoryRequestBody
import com.rennedex.works.drive.common.api.model.notifications.NotificationHistoryResponse
import com.rennedex.works.drive.common.api.model.notifications.NotificationIsOnResponse
import com.rennedex.works.drive.common.api.model.notifications.NotificationServiceInfosRequestBody
import com.rennedex.works.drive.common.api.model.notifications.NotificationServiceInfosResponse
import com.rennedex.works.drive.common.api.model.notifications.SetServiceNotiTypeRequestBody
import com.rennedex.works.drive.common.api.model.notifications.SimpleResponse

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

import app.drive.net.Result
import retrofit2.Response

/**
 * Every method defaults the X-ocn header to 19. A caller can pass another Int to change the header
 * for that one request only.
 */
interface NotificationApi {

    // 설정을 위한 NotificationType 하나를 요청합니다.
    @POST("client/api/setServiceNotiType")
    suspend fun setServiceNotiType(
        @Body requestBody: SetServiceNotiTypeRequestBody,
        @Header("X-ocn") xOcn: Int = 19
    ): Result<SimpleResponse>

    /**
     * Posts to the same client/api route family as the two NotiType calls and, like
     * setServiceNotiType, yields a Result-wrapped SimpleResponse rather than a raw Response.
     */
    @POST("client/api/manageDevice")
    suspend fun requestManageDevice(
        @Body requestBody: ManageDeviceRequestBody,
        @Header("X-ocn") xOcn: Int = 19
    ): Result<SimpleResponse>

    // 알림 서비스 이용 가능 목록 확인
    @POST("client/noti/getServiceInfos")
    suspend fun requestNotificationServiceInfos(
        @Body requestBody: NotificationServiceInfosRequestBody,
        @Header("X-ocn") xOcn: Int = 19
    ): Response<NotificationServiceInfosResponse>

    // 새 알림 있는지 확인
    @POST("client/noti/getNewNotificationExist")
    suspend fun requestNewNotificationExist(
        @Body requestBody: NewNotificationExistRequestBody,
        @Header("X-ocn") xOcn: Int = 19
    ): Response<NewNotificationExistResponse>

    // 전체 알림 히스토리 요청
    @POST("client/noti/getAllHistory")
    suspend fun requestAllNotificationHistory(
        @Body requestBody: AllNotificationHistoryRequestBody,
        @Header("X-ocn") xOcn: Int = 19
    ): Response<NotificationHistoryResponse>

    // 서비스별 알림 히스토리 요청
    @POST("client/noti/getServiceHistory")
    suspend fun requestServiceNotificationHistory(
        @Body requestBody: NotificationHistoryRequestBody,
        @Header("X-ocn") xOcn: Int = 19
    ): Response<NotificationHistoryResponse>

    // NotificationType 하나를 요청하고 boolean 응답을 받습니다.
    @POST("client/api/getServiceNotiType")
    suspend fun getServiceNotiType(
        @Body requestBody: GetServiceNotiTypeRequestBody,
        @Header("X-ocn") xOcn: Int = 19
    ): Result<NotificationIsOnResponse>
}
