/*
 * Request body for the service list, holding an app type that defaults to 3; equality uses that
 * integer alone, and hashCode returns it unchanged.
 */
package com.rennedex.works.drive.common.api.model.notifications

class NotificationServiceInfosRequestBody(
    private val appType: Int = 3
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationServiceInfosRequestBody) return false

        if (appType != other.appType) return false

        return true
    }

    override fun hashCode(): Int {
        return appType
    }

    override fun toString(): String {
        return "NotificationServiceInfosRequestBody(appType=$appType)"
    }

}
