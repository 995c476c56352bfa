/*
 * Only deviceToken and serviceType are required; deviceType has a fixed default.
 */
package com.rennedex.works.drive.common.api.model.notifications

data class GetServiceNotiTypeRequestBody(
    val deviceToken: String,
    val deviceType: String = "fcmv1.drive-lw",
    val serviceType: Int
)
