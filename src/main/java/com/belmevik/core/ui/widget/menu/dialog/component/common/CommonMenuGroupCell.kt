/*
 * Contract for group cells: a selection flag, and an ActionInfo that reports the cell's position
 * to its group.
 */
package com.belmevik.core.ui.widget.menu.dialog.component.common

import com.belmevik.core.ui.widget.menu.dialog.listener.CommonMenuGroupItemActionListener

interface CommonMenuGroupCell {
    class ActionInfo(
        private val index: Int,
        private val onItemActionListener: CommonMenuGroupItemActionListener
    ) {
        companion object {
            val EMPTY = ActionInfo(
                index = 0,
                onItemActionListener = { }
            )
        }

        fun invokeAction() {
            // This is reference equality, so only the EMPTY instance itself does nothing; another
            // ActionInfo with index 0 still fires.
            if (this == EMPTY) return

            onItemActionListener.onGroupItemAction(index = index)
        }
    }

    fun setSelected(selected: Boolean)
}
