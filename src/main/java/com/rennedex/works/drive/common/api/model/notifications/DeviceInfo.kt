package com.rennedex.works.drive.common.api.model.notifications

import p6.c_2

/**
 * Only deviceId and deviceToken lack defaults; every other field has a preset value.
 */
data class DeviceInfo(
    @c_2("operation")
    val operation: Int = 1,
    @c_2("deviceId")
    val deviceId: String,
    @c_2("deviceToken")
    val deviceToken: String,
    @c_2("deviceType")
    val deviceType: String = "fcmv1.drive-lw",
    @c_2("appType")
    val appType: Int = 3,
    @c_2("notiType")
    val notiType: Int = 2096
)
