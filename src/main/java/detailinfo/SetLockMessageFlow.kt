/*
 * Posts the lock string resource as a UI side effect without changing state.
 */
package detailinfo

import com.rennedex.works.drive.R
import org.orbitmvi.orbit.syntax.Syntax

suspend fun Syntax<DetailInfoViewScreenState, UiMessage>.SetLockMessageFlow() {
    postSideEffect(UiMessage.StringRes(resId = R.string.works_drive_viewer_detail_info_lock))
}
