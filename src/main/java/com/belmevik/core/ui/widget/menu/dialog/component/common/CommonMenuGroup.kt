/*
 * Shows a GroupMenu's items as a single-choice list inside groupContainer, using bottom-sheet or
 * context-menu cells according to style. Each cell gets an ActionInfo holding its position and the
 * shared onItemActionListener. When a cell fires it, the whole list is rebuilt with that position
 * selected and the model's selectedIndex is updated. The outer listener and then
 * onSelectedIndexChange are told afterwards, in that order. The first render, from init, uses the
 * model's stored selectedIndex.
 */
package com.belmevik.core.ui.widget.menu.dialog.component.common

import android.content.Context
import android.widget.LinearLayout
import com.belmevik.core.ui.databinding.CommonMenuGroupLayoutBinding
import com.belmevik.core.ui.widget.menu.dialog.component.CommonMenuComponent
import com.belmevik.core.ui.widget.menu.dialog.component.bottomsheet.CommonMenuBottomSheetItem
import com.belmevik.core.ui.widget.menu.dialog.component.contextmenu.CommonMenuContextMenuItem
import com.belmevik.core.ui.widget.menu.dialog.listener.CommonMenuActionListener
import com.belmevik.core.ui.widget.menu.dialog.listener.CommonMenuGroupItemActionListener
import com.belmevik.core.ui.widget.menu.dialog.model.CommonMenuItem
import com.belmevik.core.ui.widget.menu.dialog.model.CommonMenuStyle

internal class CommonMenuGroup @JvmOverloads constructor(
    context: Context,
    itemIndex: Int,
    private val style: CommonMenuStyle,
    private val menuItem: CommonMenuItem.GroupMenu,
    private val onActionListener: CommonMenuActionListener?
) : CommonMenuComponent(context) {
    override val binding = CommonMenuGroupLayoutBinding.inflate(inflater)

    /**
     * Rebuilding before writing the model means the views already show the choice when the
     * listeners run. Tapping item 2 of 3 re-creates all three cells with only index 2 selected.
     */
    private val onItemActionListener = CommonMenuGroupItemActionListener { position ->
        renderItems(
            itemContainer = binding.groupContainer,
            selectedIndex = position
        )
        this.menuItem.selectedIndex = position

        onActionListener?.onAction(itemIndex, this.menuItem)
        this.menuItem.onSelectedIndexChange?.invoke(position)
    }

    private var selectedIndex = -1

    init {
        renderItems(
            itemContainer = binding.groupContainer,
            selectedIndex = menuItem.selectedIndex
        )
    }

    private fun renderItems(itemContainer: LinearLayout, selectedIndex: Int) {
        // Clearing first keeps each rebuild from adding a second set of cells after the old ones.
        itemContainer.removeAllViews()
        this.selectedIndex = selectedIndex

        menuItem.items.forEachIndexed { index, item ->
            val actionInfo = CommonMenuGroupCell.ActionInfo(
                index = index,
                onItemActionListener = onItemActionListener
            )

            val itemView = when (style) {
                CommonMenuStyle.BOTTOM_SHEET -> CommonMenuBottomSheetItem(
                    context = context,
                    menuItem = item,
                    onActionListener = onActionListener,
                    actionInfo = actionInfo
                )
                CommonMenuStyle.CONTEXT_MENU -> CommonMenuContextMenuItem(
                    context = context,
                    menuItem = item,
                    onActionListener = onActionListener,
                    actionInfo = actionInfo
                )
            }

            // This compares against the parameter, not the field. An index outside the item range,
            // such as -1, leaves every cell unselected.
            itemView.setSelected(index == selectedIndex)
            itemContainer.addView(itemView.rootView)
        }
    }
}
