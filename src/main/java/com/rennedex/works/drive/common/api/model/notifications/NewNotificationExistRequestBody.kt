/*
 * Request body pairing an app type with a list of service types.
 */
package com.rennedex.works.drive.common.api.model.notifications

data class NewNotificationExistRequestBody(
    val appType: Int,
    val serviceTypeList: List<Int>
)
