/*
 * Models a push message parsed by Gson and works out which URL to open from it. The fields
 * serviceLink and link each hold a JSON string that is parsed into Link only when a URL is asked
 * for. getAppLinkUrl and getWebLinkUrl try serviceLink first and fall back to link, while Link
 * decides which of its own URIs wins.
 */
package com.rennedex.works.drive.push

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class PushPayload(
    @SerializedName("notificationNo") val notificationNo: Int?,
    @SerializedName("detailMessageExist") val detailMessageExist: Boolean?,
    @SerializedName("serviceType") val serviceType: Int?,
    @SerializedName("iconUrl") val iconUrl: String?,
    @SerializedName("nType") val nType: Int?,
    @SerializedName("sType") val sType: Int?,
    @SerializedName("userNo") val userNo: Long?,
    @SerializedName("link") val link: String?,
    @SerializedName("serviceLink") val serviceLink: String?,
    @SerializedName("loc-args0") var locArgs0: String?,
    @SerializedName("loc-args1") var locArgs1: String?,
    @SerializedName("loc-key") val locKey: String?,
    @SerializedName("notificationId") val notificationId: String?,
    @SerializedName("token") val token: String?,
    @SerializedName("code") val code: Int?,
    @SerializedName("alert") val alert: Int?,
    @SerializedName("alertType") val alertType: String?,
    @SerializedName("command_code") val commandCode: Int?,
) {
    /**
     * An empty result from serviceLink does not end the search. For example, serviceLink
     * {"webUri":"w"} has no app URL, so link's androidUri, appUri or uri is tried next.
     */
    fun getAppLinkUrl(): String? {
        if (!serviceLink.isNullOrEmpty()) {
            // Gson throws JsonSyntaxException on malformed JSON, and it reaches the caller. A JSON
            // literal null parses to null, hence the ?. on the next line.
            val serviceLinkObj = Gson().fromJson(serviceLink, Link::class.java)
            val appLinkUrl = serviceLinkObj?.getAppLinkUrl()
            if (!appLinkUrl.isNullOrEmpty()) {
                return appLinkUrl
            }
        }
        if (!link.isNullOrEmpty()) {
            val linkObj = Gson().fromJson(link, Link::class.java)
            val appLinkUrl = linkObj?.getAppLinkUrl()
            if (!appLinkUrl.isNullOrEmpty()) {
                return appLinkUrl
            }
        }
        // Null when both strings are null or empty, or parse to Links with no non-empty app URI.
        return null
    }

    /**
     * Same fallback order as getAppLinkUrl, but it reads only webUri and pcUri.
     */
    fun getWebLinkUrl(): String? {
        if (!serviceLink.isNullOrEmpty()) {
            val serviceLinkObj = Gson().fromJson(serviceLink, Link::class.java)
            val webLinkUrl = serviceLinkObj?.getWebLinkUrl()
            if (!webLinkUrl.isNullOrEmpty()) {
                return webLinkUrl
            }
        }
        if (!link.isNullOrEmpty()) {
            val linkObj = Gson().fromJson(link, Link::class.java)
            val webLinkUrl = linkObj?.getWebLinkUrl()
            if (!webLinkUrl.isNullOrEmpty()) {
                return webLinkUrl
            }
        }
        return null
    }

    @Keep
    data class Link(
        @SerializedName("uri") val uri: String?,
        @SerializedName("appUri") val appUri: String?,
        @SerializedName("pcUri") val pcUri: String?,
        @SerializedName("webUri") val webUri: String?,
        @SerializedName("androidUri") val androidUri: String?,
    ) {
        /**
         * The order is androidUri, then appUri, then uri, and empty strings count as absent. So
         * {"androidUri":"","appUri":"a"} returns "a".
         */
        fun getAppLinkUrl(): String? {
            return if (!androidUri.isNullOrEmpty()) {
                androidUri
            } else if (!appUri.isNullOrEmpty()) {
                appUri
            } else if (!uri.isNullOrEmpty()) {
                uri
            } else {
                null
            }
        }

        /**
         * Prefers webUri, then pcUri; uri, appUri and androidUri are never read here.
         */
        fun getWebLinkUrl(): String? {
            return if (!webUri.isNullOrEmpty()) {
                webUri
            } else if (!pcUri.isNullOrEmpty()) {
                pcUri
            } else {
                null
            }
        }
    }
}
