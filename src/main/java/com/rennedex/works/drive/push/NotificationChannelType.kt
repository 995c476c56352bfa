/*
 * Defines the two notification channels the app registers and builds each one on request. Every
 * constant carries an id, a name resource, an importance and light, sound, vibration and badge
 * flags. createNotificationChannel copies these onto a NotificationChannel and registers it
 * through NotificationManagerCompat.
 */
package com.rennedex.works.drive.push

import android.app.NotificationChannel
import android.content.Context
import android.graphics.Color
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import androidx.annotation.StringRes
import androidx.core.app.NotificationManagerCompat
import com.rennedex.works.drive.R

@Suppress("MagicNumber")
enum class NotificationChannelType(
    val channelId: String,
    @StringRes
    private val nameStringRes: Int,
    private val importance: Int,
    private val enableLights: Boolean,
    private val enableSound: Boolean,
    private val enableVibrate: Boolean,
    private val showBadge: Boolean,
) {
    /**
     * High importance, with green light, the default notification sound, vibration and badge all
     * on.
     */
    SERVICE(
        channelId = "service",
        nameStringRes = R.string.notification_service_name,
        importance = NotificationManagerCompat.IMPORTANCE_HIGH,
        enableLights = true,
        enableSound = true,
        enableVibrate = true,
        showBadge = true
    ),
    /**
     * Low importance with light, sound and vibration off; only the badge stays on.
     */
    TRANSFER(
        channelId = "transfer",
        nameStringRes = R.string.notification_transfer_name,
        importance = NotificationManagerCompat.IMPORTANCE_LOW,
        enableLights = false,
        enableSound = false,
        enableVibrate = false,
        showBadge = true,
    )
    ;

    fun createNotificationChannel(context: Context) {
        val channel = NotificationChannel(
            channelId,
            context.getString(nameStringRes),
            importance,
        )
        channel.enableLights(enableLights)
        if (enableLights) {
            channel.lightColor = Color.GREEN
        }
        if (enableSound) {
            channel.setSound(
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                    .build(),
            )
        } else {
            // Uri.EMPTY with null attributes replaces the default tone, so a channel without sound
            // stays silent.
            channel.setSound(Uri.EMPTY, null)
        }
        channel.enableVibration(enableVibrate)
        channel.vibrationPattern = if (enableVibrate) {
            // The pattern waits 0 ms, then vibrates for 400 ms.
            longArrayOf(0, 400)
        } else {
            channel.enableVibration(true)
            longArrayOf(0)
        }
        channel.setShowBadge(showBadge)
        val notificationManager = NotificationManagerCompat.from(context.applicationContext)
        // Once a channel id exists on the device, later calls do not change its importance, sound
        // or vibration; only the name can still change.
        notificationManager.createNotificationChannel(channel)
    }
}
