/*
 * State for the tab selection screen, holding one private flag that is true by default.
 */
package com.rennedex.works.drive.ui.common

data class TabScreenSelectionTaskState(private val ok: Boolean = true)
