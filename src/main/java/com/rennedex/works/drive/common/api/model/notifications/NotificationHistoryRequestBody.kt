/*
 * Paged history request for the given service types; beforeNotificationNo may be null.
 */
package com.rennedex.works.drive.common.api.model.notifications

data class NotificationHistoryRequestBody(
    val appType: Int,
    val serviceTypeList: List<Int>,
    val pagingCount: Int,
    val beforeNotificationNo: Long?,
)
