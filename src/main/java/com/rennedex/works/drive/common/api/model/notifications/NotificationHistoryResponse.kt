package com.rennedex.works.drive.common.api.model.notifications

import p6.c_2

/**
 * lastReadNotificationNo has no default and must be passed, even as null.
 */
data class NotificationHistoryResponse(
    @c_2("notificationList")
    var notificationList: List<NotificationMessage>? = null,
    @c_2("lastReadNotificationNo")
    var lastReadNotificationNo: Long?,
) : SimpleResponse()
