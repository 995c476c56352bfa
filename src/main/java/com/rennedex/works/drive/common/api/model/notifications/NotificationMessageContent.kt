/*
 * Gson model for a notification's text and links, with two helpers that each pick one address to
 * open from the service link and then the plain link. Both helpers try fields in a fixed order and
 * return an empty string, not null, when every candidate is null or empty.
 */
package com.rennedex.works.drive.common.api.model.notifications

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class NotificationMessageContent(
    @SerializedName("cardMessage")
    val cardMessage: String,
    @SerializedName("detailMessage")
    val detailMessage: String?,
    @SerializedName("link")
    val link: NotificationMessageLink?,
    @SerializedName("serviceLink")
    val serviceLink: NotificationMessageLink?
) {
    // First non-empty web address, service link before the plain link.
    fun getWebUri(): String? {
        // An empty field is skipped like a null one, so serviceLink.webUri "" with
        // serviceLink.pcUri "x" returns "x".
        return when {
            (serviceLink?.webUri?.isNotEmpty() == true) -> serviceLink.webUri
            (serviceLink?.pcUri?.isNotEmpty() == true) -> serviceLink.pcUri
            (link?.webUri?.isNotEmpty() == true) -> link.webUri
            (link?.pcUri?.isNotEmpty() == true) -> link.pcUri
            else -> ""
        }
    }

    // First non-empty app address, service link before the plain link.
    fun getAppUri(): String? {
        return when {
            (serviceLink?.androidUri?.isNotEmpty() == true) -> serviceLink.androidUri
            (serviceLink?.appUri?.isNotEmpty() == true) -> serviceLink.appUri
            (serviceLink?.uri?.isNotEmpty() == true) -> serviceLink.uri
            (link?.androidUri?.isNotEmpty() == true) -> link.androidUri
            (link?.appUri?.isNotEmpty() == true) -> link.appUri
            (link?.uri?.isNotEmpty() == true) -> link.uri
            else -> ""
        }
    }
}
