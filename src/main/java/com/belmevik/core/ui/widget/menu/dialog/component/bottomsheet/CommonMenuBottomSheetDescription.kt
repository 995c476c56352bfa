/*
 * Renders the description row of a bottom-sheet menu from a CommonMenuItem.Description. The text
 * comes from the item's literal description and resource id. An accessory icon appears only when
 * accessoryResourceId is set.
 */
package com.belmevik.core.ui.widget.menu.dialog.component.bottomsheet

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.ContextCompat
import com.belmevik.core.ui.databinding.CommonMenuBottomSheetDescriptionBinding
import com.belmevik.core.ui.support.extension.setTextFromEither
import com.belmevik.core.ui.widget.menu.dialog.component.CommonMenuComponent
import com.belmevik.core.ui.widget.menu.dialog.model.CommonMenuItem
import com.belmevik.core.ui.widget.menu.dialog.model.CommonMenuSender

internal class CommonMenuBottomSheetDescription(
    context: Context,
    menuItem: CommonMenuItem.Description,
) : CommonMenuComponent(context) {
    override val binding = CommonMenuBottomSheetDescriptionBinding.inflate(inflater)

    init {
        with(binding) {
            descriptionText.setTextFromEither(menuItem.description, menuItem.descriptionResourceId)

            // The icon shows and takes clicks only when accessoryResourceId is non-null.
            // accessoryTint is optional: without it the icon keeps the layout's tint.
            menuItem.accessoryResourceId?.let {
                descriptionIcon.visibility = View.VISIBLE
                menuItem.accessoryResourceId?.let { descriptionIcon.setImageResource(it) }
                menuItem.accessoryTint?.let {
                    descriptionIcon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, it))
                }

                descriptionIcon.setOnClickListener { onIconClick(menuItem, it) }
            } ?: run {
                // No accessory id, so the icon is removed and takes no space and no clicks.
                descriptionIcon.visibility = View.GONE
            }
        }
    }

    private fun onIconClick(
        description: CommonMenuItem.Description,
        view: View,
    ) {
        // Wraps the tapped icon view in a CommonMenuSender, so the callback can use the view. If
        // onAccessoryButtonClick is null, the tap does nothing.
        description.onAccessoryButtonClick?.invoke(CommonMenuSender(view))
    }
}
