/*
 * Models one-off share screen effects: show a toast, send a log action with an optional follow-up
 * callback, or finish the activity.
 */
package ui.link.viewmodel

sealed class ShareUiEffect {
    data class ShowToast(val messageResId: Int) : ShareUiEffect()
    data class SendNLog(val action: String, val onPostAction: (() -> Unit)? = null) : ShareUiEffect()
    data object FinishActivity : ShareUiEffect()
}
