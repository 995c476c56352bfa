package com.rennedex.works.drive.push

/**
 * How a push is posted: its notification id, whether a new one replaces the last (group) and the
 * channel it goes to.
 */
enum class NotificationType(val id: Int, val isGroup: Boolean, private val channelType: NotificationChannelType) {
    DEFAULT(1, false, NotificationChannelType.SERVICE);

    fun channel(): NotificationChannelType = channelType
}
