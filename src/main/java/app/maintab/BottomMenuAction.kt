package app.maintab

import com.rennedex.works.drive.support.ui.editmenu.BottomMenuType

sealed class BottomMenuAction {
    /**
     * Map gives, per menu type, whether that entry is enabled.
     */
    data class OnEditModeChanged(val bottomActionList : Map<BottomMenuType, Boolean>, val enable: Boolean) : BottomMenuAction()
    data class OnClickBottomMenu(val menuType: BottomMenuType) : BottomMenuAction()
}
