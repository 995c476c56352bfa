/*
 * Posts upload and download notifications on one low-importance channel. A fixed id per direction
 * means each call replaces that direction's current notification. Running states are ongoing,
 * while paused and completed states are not, and the cancel calls remove whichever state is
 * showing. The channel is created when the object is constructed, before any notification is
 * posted.
 */
package transfer

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.ForegroundInfo
import com.rennedex.works.drive.R
import com.rennedex.works.drive.common.transfer.TransferType

/**
 * The upload and download notifications: one notification per direction, shown while the workers
 * run (also as their foreground info), replaced by the paused or completed state that
 * TransferManager reports, and removed when the transfers are cancelled.
 */
class TransferNotification(private val context: Context) {

    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        // Notification channels exist only from API 26; below that, the channel id given to the
        // builder is not used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an id that already exists does not add a second channel, so
            // every new instance can run this safely.
            manager.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID,
                    context.getString(R.string.transfer_notification_channel),
                    NotificationManager.IMPORTANCE_LOW
                )
            )
        }
    }

    private fun notificationId(type: TransferType) =
        if (type == TransferType.UPLOAD) UPLOAD_ID else DOWNLOAD_ID

    /**
     * Both directions use the system upload glyph as the small icon. onlyAlertOnce stops repeated
     * posts under the same id from alerting again.
     */
    private fun build(text: String, ongoing: Boolean) =
        NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_upload)
            .setContentTitle(context.getString(R.string.transfer_notification_channel))
            .setContentText(text)
            .setOngoing(ongoing)
            .setOnlyAlertOnce(true)
            .build()

    private fun runningText(type: TransferType) = context.getString(
        if (type == TransferType.UPLOAD) R.string.transfer_notification_uploading
        else R.string.transfer_notification_downloading
    )

    /**
     * Posting with an id that is already shown replaces that notification.
     */
    private fun notify(type: TransferType, text: String, ongoing: Boolean) {
        manager.notify(notificationId(type), build(text, ongoing))
    }

    /**
     * showNotification and updateNotification post identical content.
     */
    fun showNotification(type: TransferType) = notify(type, runningText(type), true)

    fun updateNotification(type: TransferType) = notify(type, runningText(type), true)

    /**
     * Uses the same id as the running notification, so a worker's foreground notification and
     * later posts for that direction share one slot.
     */
    fun createForegroundInfo(type: TransferType) =
        ForegroundInfo(notificationId(type), build(runningText(type), true))

    fun showUploadPaused() =
        notify(TransferType.UPLOAD, context.getString(R.string.transfer_notification_paused), false)

    fun showDownloadPaused() =
        notify(TransferType.DOWNLOAD, context.getString(R.string.transfer_notification_paused), false)

    /**
     * The done string takes the success count and then the fail count, for example 3 and 1.
     */
    fun showUploadCompleted(successCount: Int, failCount: Int) = notify(
        TransferType.UPLOAD,
        context.getString(R.string.transfer_notification_upload_done, successCount, failCount),
        false
    )

    fun showDownloadCompleted(successCount: Int, failCount: Int) = notify(
        TransferType.DOWNLOAD,
        context.getString(R.string.transfer_notification_download_done, successCount, failCount),
        false
    )

    /**
     * Cancels by id, removing whichever upload state is showing.
     */
    fun cancelUploadNotification() = manager.cancel(UPLOAD_ID)

    fun cancelDownloadNotification() = manager.cancel(DOWNLOAD_ID)

    companion object {
        // This channel id is used both to create the channel and to build every notification.
        private const val CHANNEL_ID = "transfer"
        // Each direction has its own id; if they were equal, uploads and downloads would overwrite
        // each other's notification.
        private const val UPLOAD_ID = 1001
        private const val DOWNLOAD_ID = 1002
    }
}
