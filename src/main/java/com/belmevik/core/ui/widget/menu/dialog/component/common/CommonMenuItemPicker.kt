/*
 * Puts a DialPicker for a CommonMenuItem.ItemPicker into the picker layout. On each change it
 * reports a copy of the item carrying the picker's new selected indexes. The selectedIndexes list
 * of the item held here is not written by this code.
 */
package com.belmevik.core.ui.widget.menu.dialog.component.common

import android.content.Context
import android.view.ViewGroup
import com.belmevik.core.ui.databinding.CommonMenuItemPickerBinding
import com.belmevik.core.ui.widget.menu.dialog.component.CommonMenuComponent
import com.belmevik.core.ui.widget.menu.dialog.listener.CommonMenuActionListener
import com.belmevik.core.ui.widget.menu.dialog.model.CommonMenuItem
import com.belmevik.core.ui.widget.view.picker.DialPicker
import com.belmevik.core.ui.widget.view.picker.DialPickerData

internal class CommonMenuItemPicker @JvmOverloads constructor(
    context: Context,
    private val itemIndex: Int,
    private val menuItem: CommonMenuItem.ItemPicker,
    private val onActionListener: CommonMenuActionListener?
) : CommonMenuComponent(context), ItemPickerContainer {
    override val binding = CommonMenuItemPickerBinding.inflate(inflater)

    init {
        addPicker(binding.pickerContainer, menuItem)
    }

    /**
     * Each call adds one more DialPicker to pickerContainer. Init makes the first call with the
     * constructor's item.
     */
    fun addPicker(pickerContainer: ViewGroup, itemPicker: CommonMenuItem.ItemPicker) {
        // Both callbacks report the constructor's menuItem with the indexes the picker now shows
        // (the picker turns its own copy), even when a different itemPicker is passed. The outer
        // listener runs before onItemChange.
        val pickerData = DialPickerData(itemPicker.items, itemPicker.selectedIndexes.toMutableList()) { data ->
            val picked = menuItem.copy(selectedIndexes = data.selectedIndexes.toList()).also { it.onItemChange = menuItem.onItemChange }
            onActionListener?.onAction(itemIndex, picked)
            menuItem.onItemChange?.invoke(picked)
        }
        val itemPickerView = DialPicker(context, pickerData)
        pickerContainer.addView(itemPickerView)
    }
}
