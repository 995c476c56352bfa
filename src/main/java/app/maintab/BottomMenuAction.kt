/*
 * Two bottom menu actions: an edit-mode change carrying per-type enabled flags, and a click on one
 * menu type.
 */
package app.maintab

import com.rennedex.works.drive.support.ui.editmenu.BottomMenuType

sealed class BottomMenuAction {
    data class EditModeChanged(val bottomActionList : Map<BottomMenuType, Boolean>, val enabled: Boolean) : BottomMenuAction()
    data class ClickBottomMenu(val menuType: BottomMenuType) : BottomMenuAction()
}
