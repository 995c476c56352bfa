/*
 * Request body that switches notifications for one service on or off for a device token.
 * deviceType defaults to a fixed constant, and because it sits between required parameters,
 * callers must pass serviceType and isOn by name to use that default.
 */
package com.rennedex.works.drive.common.api.model.notifications

class SetServiceNotiTypeRequestBody(
    private val deviceToken: String,
    private val deviceType: String = DEVICE_TYPE,
    private val serviceType: Int,
    private val isOn: Int
) {
    companion object {
        private const val DEVICE_TYPE = "fcmv1.drive-lw"
    }

    /**
     * All four fields, the defaulted deviceType included, take part in equality and hashing.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SetServiceNotiTypeRequestBody) return false

        if (deviceToken != other.deviceToken) return false
        if (deviceType != other.deviceType) return false
        if (serviceType != other.serviceType) return false
        if (isOn != other.isOn) return false

        return true
    }

    override fun hashCode(): Int {
        var result = deviceToken.hashCode()
        result = 31 * result + deviceType.hashCode()
        result = 31 * result + serviceType.hashCode()
        result = 31 * result + isOn.hashCode()
        return result
    }

    override fun toString(): String {
        return "SetServiceNotiTypeRequestBody(deviceToken=$deviceToken, deviceType=$deviceType, serviceType=$serviceType, isOn=$isOn)"
    }
}
