/*
 * Lists one-off effects for the UI to carry out: sending a log entry with an optional follow-up
 * callback, showing a toast, sending a message to another app, or finishing the activity.
 */
package drive.linksettings

import com.rennedex.works.drive.common.api.model.request.LinkType

sealed class LinkUiEffect {
    data class SendNLog(
        val linkType: LinkType,
        val action: String,
        val onPostAction: (() -> Unit)? = null,
    ) : LinkUiEffect()

    data class ShowToast(val messageResId: Int) : LinkUiEffect()
    data class SendUrlToOtherApp(val message: String) : LinkUiEffect()
    data object FinishActivity : LinkUiEffect()
}
