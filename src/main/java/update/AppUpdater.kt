package update

import android.content.Context
import android.content.Intent
import androidx.core.net.toUri
import app.maintab.playStoreUrl

/**
 * Sends the user to the app's store page to update it (a message this version cannot show, the
 * notifications' flex cards of a newer version).
 */
object AppUpdater {
    fun start(context: Context) {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, playStoreUrl(context).toUri()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
