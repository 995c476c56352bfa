/*
 * Builds one toggle row. The title is set from a string or a resource and sized in pixels
 * according to the dialog style. The model's own style picks either a single switch or a pair of
 * two-option buttons, and this code makes only the chosen control visible. A tap updates the view,
 * calls the item's own callback and writes the new state into menuItem. It then passes that same
 * menuItem to onActionListener with itemIndex.
 */
package com.belmevik.core.ui.widget.menu.dialog.component.common

import android.content.Context
import android.util.TypedValue
import android.view.View
import com.belmevik.core.ui.R
import com.belmevik.core.ui.databinding.CommonMenuToggleLayoutBinding
import com.belmevik.core.ui.support.extension.setTextFromEither
import com.belmevik.core.ui.widget.menu.dialog.component.CommonMenuComponent
import com.belmevik.core.ui.widget.menu.dialog.listener.CommonMenuActionListener
import com.belmevik.core.ui.widget.menu.dialog.model.CommonMenuItem
import com.belmevik.core.ui.widget.menu.dialog.model.CommonMenuStyle

internal class CommonMenuToggle @JvmOverloads constructor(
    context: Context,
    itemIndex: Int,
    style: CommonMenuStyle,
    private val menuItem: CommonMenuItem.Toggle,
    onActionListener: CommonMenuActionListener?
) : CommonMenuComponent(context) {
    override val binding = CommonMenuToggleLayoutBinding.inflate(inflater)

    init {
        binding.apply {
            toggleTitle.setTextFromEither(textString = menuItem.title, textResId = menuItem.titleResourceId)
            val textSize = when (style) {
                CommonMenuStyle.BOTTOM_SHEET -> bottomSheetTextSize
                CommonMenuStyle.CONTEXT_MENU -> contextMenuTextSize
            }
            // getDimension already returns pixels, so the unit given here must be PX rather than
            // SP.
            toggleTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

            when (menuItem.style) {
                CommonMenuItem.Toggle.Style.SWITCH -> {
                    toggleSwitch.visibility = View.VISIBLE
                    toggleSwitch.isSelected = menuItem.isOn
                    // The switch's isSelected state is the toggle value. onStatusChange runs
                    // before isOn is written, so at that moment menuItem.isOn still holds the old
                    // value.
                    toggleSwitch.setOnClickListener {
                        it.isSelected = !it.isSelected
                        menuItem.onStatusChange?.invoke(it.isSelected)
                        menuItem.isOn = it.isSelected
                        onActionListener?.onAction(itemIndex, menuItem)
                    }
                }


                CommonMenuItem.Toggle.Style.OPTION -> {
                    val options = menuItem.options
                    toggleOptions.visibility = View.VISIBLE
                    // This needs at least two options: index 0 labels the left button and index 1
                    // labels the right.
                    toggleLeftSwitch.text = options[0]
                    toggleRightSwitch.text = options[1]
                    // A selectedIndex other than 0 or 1 leaves both buttons unchecked.
                    when (menuItem.selectedIndex) {
                        0 -> toggleLeftSwitch.isChecked = true
                        1 -> toggleRightSwitch.isChecked = true
                        else -> {}
                    }
                    toggleLeftSwitch.setOnClickListener {
                        // As with the switch, onItemChange runs while menuItem still holds the old
                        // selectedIndex.
                        menuItem.onItemChange?.invoke(0)
                        menuItem.selectedIndex = 0
                        onActionListener?.onAction(itemIndex, menuItem)
                    }
                    toggleRightSwitch.setOnClickListener {
                        menuItem.onItemChange?.invoke(1)
                        menuItem.selectedIndex = 1
                        onActionListener?.onAction(itemIndex, menuItem)
                    }
                }
            }

        }
    }

    /**
     * These are computed getters rather than stored values. The init block above can therefore
     * read them even though they are declared below it.
     */
    private val bottomSheetTextSize: Float
        get() = context.resources.getDimension(R.dimen.bottom_sheet_toggle_text_size)

    private val contextMenuTextSize: Float
        get() = context.resources.getDimension(R.dimen.context_menu_toggle_text_size)

    companion object
}
