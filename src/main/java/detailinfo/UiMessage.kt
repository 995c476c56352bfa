package detailinfo

/**
 * The detail info screen's one-off messages (its side effects): a toast or a text given by a string
 * resource id, or Dismiss to close what the screen shows for the previous request.
 */
sealed class UiMessage {
    data class Toast(val resId: Int) : UiMessage()
    data class StringRes(val resId: Int) : UiMessage()
    data object Dismiss : UiMessage()
}
