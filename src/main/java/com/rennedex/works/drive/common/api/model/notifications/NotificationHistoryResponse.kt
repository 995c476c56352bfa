/*
 * Extends SimpleResponse with a nullable notification list and a nullable lastReadNotificationNo,
 * which has no default value.
 */
package com.rennedex.works.drive.common.api.model.notifications

import com.google.gson.annotations.SerializedName

data class NotificationHistoryResponse(
    @SerializedName("notificationList")
    var notificationList: List<NotificationMessage>? = null,
    @SerializedName("lastReadNotificationNo")
    var lastReadNotificationNo: Long?,
) : SimpleResponse()
