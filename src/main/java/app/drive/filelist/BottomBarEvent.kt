/*
 * Closed set of bottom-bar events; BottomBarActions carries a Boolean per BottomMenuType key plus
 * one overall enable flag.
 */
package app.drive.filelist

import com.rennedex.works.drive.support.ui.editmenu.BottomMenuType

sealed class BottomBarEvent{
    data object SelectAll: BottomBarEvent()
    data object NoPermission: BottomBarEvent()
    data class BottomBarActions(val actions: Map<BottomMenuType, Boolean>, val enable: Boolean): BottomBarEvent()
    data object VirusNotAllowed: BottomBarEvent()
}
