/*
 * Wraps a list of DeviceInfo entries together with one locale string.
 */
package com.rennedex.works.drive.common.api.model.notifications

data class ManageDeviceRequestBody(
    val deviceList: List<DeviceInfo>,
    val locale: String
)
