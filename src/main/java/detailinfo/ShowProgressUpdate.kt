/*
 * Shows or hides the progress indicator by setting only the showProgress flag.
 */
package detailinfo

import org.orbitmvi.orbit.syntax.Syntax

suspend fun Syntax<DetailInfoViewScreenState, UiMessage>.ShowProgressUpdate(isShow: Boolean) {
    reduce { state.copy(showProgress = isShow) }
}
