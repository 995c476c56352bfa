package logging

import com.google.firebase.messaging.RemoteMessage

/**
 * A push message for the log: its id, sender and data keys with their values.
 */
fun toLogString(message: RemoteMessage): String =
    "RemoteMessage(id=${message.messageId}, from=${message.from}, data=${message.data})"
