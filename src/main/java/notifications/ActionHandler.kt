/*
 * Turns a notification card action into an effect the user sees. A "uri" action opens a viewing
 * activity for the first non-empty URI it carries, and a "copy" action puts its label and text on
 * the clipboard. Any other type shows the same failure toast, as does a "uri" action with no
 * usable URI or one whose launch throws.
 */
package notifications

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.ui.common.ToastHelper
import com.belmevik.flexbot.enums.Action
import com.rennedex.works.drive.R

object ActionHandler {

    fun handleAction(context: Context, action: Action) {
        if (action.type == "uri") {
            // The Android URI wins over the app URI, which wins over the plain one, and an empty
            // string counts as missing. So an empty androidUri with a set appUri opens appUri.
            val uri = when {
                !action.androidUri.isNullOrEmpty() -> action.androidUri
                !action.appUri.isNullOrEmpty() -> action.appUri
                !action.uri.isNullOrEmpty() -> action.uri
                else -> null
            }

            if (uri.isNullOrEmpty()) {
                ToastHelper.showMessage(
                    context.getString(R.string.notification_handle_action_failed)
                )
                return
            }

            try {
                Intent(Intent.ACTION_VIEW).apply {
                    // The new-task flag lets the activity start from a context that may not be an
                    // activity, such as an application context.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    data = Uri.parse(uri)
                }.also(context::startActivity)
            } catch (e: Exception) {
                ToastHelper.showMessage(
                    context.getString(R.string.notification_handle_action_failed)
                )
            }
        } else if (action.type == "copy") {
            (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText(action.label, action.copyText))
        } else {
            // Unknown type received, only cards with action type "uri" and "copy" are supported.
            ToastHelper.showMessage(
                context.getString(R.string.notification_handle_action_failed)
            )
        }
    }
}
