/*
 * Gson-filled holder for one link's per-platform addresses. The public fields have private setters
 * and nothing here assigns them, so their values come from deserialization, and equals, hashCode
 * and toString cover all seven fields, the two private ones included.
 */
package com.rennedex.works.drive.common.api.model.notifications

import com.google.gson.annotations.SerializedName

class NotificationMessageLink {
    @SerializedName("uri")
    var uri: String? = null
        private set

    /**
     * pcAuthUri and iosUri have no getter and are read only by equals, hashCode and toString.
     */
    @SerializedName("pcAuthUri")
    private var pcAuthUri: String? = null

    @SerializedName("appUri")
    var appUri: String? = null
        private set

    @SerializedName("pcUri")
    var pcUri: String? = null
        private set

    @SerializedName("webUri")
    var webUri: String? = null
        private set

    @SerializedName("androidUri")
    var androidUri: String? = null
        private set

    @SerializedName("iosUri")
    private var iosUri: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationMessageLink) return false

        if (uri != other.uri) return false
        if (pcAuthUri != other.pcAuthUri) return false
        if (appUri != other.appUri) return false
        if (pcUri != other.pcUri) return false
        if (webUri != other.webUri) return false
        if (androidUri != other.androidUri) return false
        if (iosUri != other.iosUri) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field adds 0 and each step multiplies by 31, so two links with all seven fields
        // equal get the same hash, as equals requires.
        var result = uri?.hashCode() ?: 0
        result = 31 * result + (pcAuthUri?.hashCode() ?: 0)
        result = 31 * result + (appUri?.hashCode() ?: 0)
        result = 31 * result + (pcUri?.hashCode() ?: 0)
        result = 31 * result + (webUri?.hashCode() ?: 0)
        result = 31 * result + (androidUri?.hashCode() ?: 0)
        result = 31 * result + (iosUri?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "NotificationMessageLink(uri=$uri, pcAuthUri=$pcAuthUri, appUri=$appUri, pcUri=$pcUri, webUri=$webUri, androidUri=$androidUri, iosUri=$iosUri)"
    }
}
