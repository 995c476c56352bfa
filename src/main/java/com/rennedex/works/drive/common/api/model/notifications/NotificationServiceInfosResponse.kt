/*
 * Response listing services with per-language display names, read only through getLocalizedName
 * because the list is private. Callers get a name resolved for the device language or their own
 * fallback. Equality and hashing cover the list, not the inherited code and message.
 */
package com.rennedex.works.drive.common.api.model.notifications

import java.util.Locale
import com.google.gson.annotations.SerializedName

class NotificationServiceInfosResponse(
    @SerializedName("serviceList")
    private val notificationList: List<ServiceInfo>?
) : SimpleResponse() {

    fun getLocalizedName(serviceType: Int, defaultName: String): String {
        // A null list or no entry with a matching serviceType returns defaultName; with duplicate
        // entries, find takes the first.
        val targetServiceInfo = notificationList?.find { it.serviceType == serviceType } ?: return defaultName
        // The map is looked up by bare language code such as "en", so a map keyed only by a full
        // tag like "en-US" never matches and defaultName is returned.
        val defaultLocaleString = Locale.getDefault().language
        return targetServiceInfo.i18nName?.get(defaultLocaleString) ?: defaultName
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationServiceInfosResponse) return false

        if (notificationList != other.notificationList) return false

        return true
    }

    override fun hashCode(): Int {
        return notificationList?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "NotificationServiceInfosResponse(notificationList=$notificationList)"
    }


    class ServiceInfo {
        var serviceType: Int? = null
            private set

        private var name: String? = null

        var i18nName: Map<String, String>? = null
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ServiceInfo) return false

            if (serviceType != other.serviceType) return false
            if (name != other.name) return false
            if (i18nName != other.i18nName) return false

            return true
        }

        override fun hashCode(): Int {
            // A null serviceType starts the hash at 0.
            var result = serviceType ?: 0
            result = 31 * result + (name?.hashCode() ?: 0)
            result = 31 * result + (i18nName?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ServiceInfo(serviceType=$serviceType, name=$name, i18nName=$i18nName)"
        }
    }
}
