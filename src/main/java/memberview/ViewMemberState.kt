/*
 * Bundles the values a member screen renders into one immutable data class, so an update builds a
 * new instance with copy().
 */
package memberview

import com.rennedex.works.drive.common.api.model.AccessibleRange
import com.rennedex.works.drive.support.utils.ErrorHandler
import com.rennedex.works.drive.ui.share.member.view.DialogType
import com.rennedex.works.drive.ui.share.member.view.Mode

/**
 * Only mode and fileIcon have no default, so every construction must pass them.
 */
data class ViewMemberState(
    val mode: Mode,
    val syvaToAccessibleRange: AccessibleRange? = null,
    val company: String = "",
    val fileIcon: Int,
    val extraMetaphor: Int? = null,
    val title: String = "",
    val dialogType: DialogType? = null,
    val error: ErrorHandler? = null,
    /** The simple member list's toolbar title (a string resource id). */
    val toolbarTitleId: Int = 0,
)
