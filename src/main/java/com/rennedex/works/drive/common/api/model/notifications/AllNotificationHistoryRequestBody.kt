/*
 * Paged notification history request; both notification-number fields accept null, the rest are
 * required.
 */
package com.rennedex.works.drive.common.api.model.notifications

data class AllNotificationHistoryRequestBody(
    val appType: Int,
    val pagingCount: Int,
    val beforeNotificationNo: Long?,
    val lastReadNotificationNo: Long?,
    val filterNewNotification: Boolean,
)
