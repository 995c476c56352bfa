package com.rennedex.works.drive.common.api.model.notifications

import androidx.annotation.Keep
import p6.c_2

/**
 * Keep stops shrinking from removing or renaming this class and its members.
 */
@Keep
class NotificationMessageContent(
    @c_2("cardMessage")
    val cardMessage: String,
    @c_2("detailMessage")
    val detailMessage: String?,
    @c_2("link")
    val link: NotificationMessageLink?,
    @c_2("serviceLink")
    val serviceLink: NotificationMessageLink?
) {
    // First non-empty web address, service link before the plain link.
    fun getWebUri(): String? {
        // Falls back to an empty string, not null, so this never returns null despite the nullable
        // type.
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
        // Empty strings are skipped like nulls. When nothing matches, the result is "", never
        // null.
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
