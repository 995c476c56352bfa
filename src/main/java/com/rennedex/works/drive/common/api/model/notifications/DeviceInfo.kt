/*
 * Describes one device entry, serialized by Gson under explicit keys; only deviceId and
 * deviceToken must be given, and the other four fields take fixed defaults.
 */
package com.rennedex.works.drive.common.api.model.notifications

import com.google.gson.annotations.SerializedName

data class DeviceInfo(
    @SerializedName("operation")
    val operation: Int = 1,
    @SerializedName("deviceId")
    val deviceId: String,
    @SerializedName("deviceToken")
    val deviceToken: String,
    @SerializedName("deviceType")
    val deviceType: String = "fcmv1.drive-lw",
    @SerializedName("appType")
    val appType: Int = 3,
    @SerializedName("notiType")
    val notiType: Int = 2096
)
