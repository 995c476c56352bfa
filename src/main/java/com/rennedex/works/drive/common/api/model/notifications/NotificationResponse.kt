/*
 * Response wrapping one notification on top of the shared code and message. equals and hashCode
 * compare only the notification, so responses differing only in inherited fields count as equal.
 */
package com.rennedex.works.drive.common.api.model.notifications

import com.google.gson.annotations.SerializedName

class NotificationResponse : SimpleResponse() {

    @SerializedName("notification")
    private var notification: NotificationMessage? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationResponse) return false

        if (notification != other.notification) return false

        return true
    }

    override fun hashCode(): Int {
        return notification?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "NotificationResponse(notification=$notification)"
    }
}
