/*
 * Hosts a caller-built DialPicker inside the same picker layout that CommonMenuItemPicker uses. It
 * has no menu item or action listener, so any change reporting depends entirely on the
 * DialPickerData passed in.
 */
package com.belmevik.core.ui.widget.menu.dialog.component.common

import android.content.Context
import com.belmevik.core.ui.databinding.CommonMenuItemPickerBinding
import com.belmevik.core.ui.widget.menu.dialog.component.CommonMenuComponent
import com.belmevik.core.ui.widget.view.picker.DialPicker
import com.belmevik.core.ui.widget.view.picker.DialPickerData

internal class DialPickerComponent @JvmOverloads constructor(
    context: Context,
    dialPickerData: DialPickerData
) : CommonMenuComponent(context) {
    override val binding = CommonMenuItemPickerBinding.inflate(inflater)

    init {
        DialPicker(context, dialPickerData).also { pickerView ->
            binding.pickerContainer.addView(pickerView)
        }
    }
}
