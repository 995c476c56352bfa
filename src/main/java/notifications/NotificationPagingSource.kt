/*
 * Shared base for notification paging sources. fillCardContent parses a message's JSON content
 * string with one Gson instance, stores the parsed object on the message, and builds its flex card
 * with a transparent background, size-18 text and icons, and the message's flex version.
 */
package notifications

import android.content.Context
import androidx.paging.PagingSource
import com.google.gson.Gson
import com.rennedex.works.drive.common.api.model.notifications.NotificationMessage
import com.rennedex.works.drive.common.api.model.notifications.NotificationMessageContent

abstract class NotificationPagingSource(private val context: Context) :
    PagingSource<Long, NotificationMessage>() {
    private val parser = Gson()

    class EmptyNotificationException : Throwable()

    fun fillCardContent(notificationMessage: NotificationMessage) {
        val messageContent = parser.fromJson(
            notificationMessage.contentString,
            NotificationMessageContent::class.java
        )

        // Gson returns null for a null or empty content string, so such a message keeps no content
        // object and no card.
        messageContent?.let {
            notificationMessage.contentObject = it
            notificationMessage.flexResult = FlexCardBuilder(context)
                .setBackgroundColor("#00000000")
                .setMessage(notificationMessage.contentObject?.cardMessage)
                .setTextSize(18f)
                .setIconSize(18f)
                .setVersion(notificationMessage.flexVersion)
                .build()
        }
    }
}
