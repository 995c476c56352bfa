/*
 * Request body carrying one notification number; with no setter or constructor parameter,
 * notificationNo stays 0 unless set by reflection, and equality rests on it alone.
 */
package com.rennedex.works.drive.common.api.model.notifications

class NotificationRequestBody {
    private var notificationNo: Long = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationRequestBody) return false

        if (notificationNo != other.notificationNo) return false

        return true
    }

    override fun hashCode(): Int {
        return notificationNo.hashCode()
    }

    override fun toString(): String {
        return "NotificationRequestBody(notificationNo=$notificationNo)"
    }
}
