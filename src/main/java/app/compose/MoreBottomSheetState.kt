/*
 * Holds a bottom sheet's dropdown and menu entries and an optional error; lists default empty,
 * error null.
 */
package app.compose

import com.rennedex.works.drive.support.ui.bottomsheet.BottomSheetMenuType
import com.rennedex.works.drive.support.utils.ErrorHandler

data class MoreBottomSheetState(
    val dropdownMenuList: List<BottomSheetMenuType> = emptyList(),
    val menuList: List<BottomSheetMenuType> = emptyList(),
    val error: ErrorHandler? = null
)
