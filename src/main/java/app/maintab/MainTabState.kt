/*
 * Bottom menu state; by default it is disabled with an empty flag map.
 */
package app.maintab

import com.rennedex.works.drive.support.ui.editmenu.BottomMenuType

data class MainTabState(
    val bottomMenuEnable: Boolean = false,
    val bottomActionMap: Map<BottomMenuType, Boolean> = mapOf(),
    )
