/*
 * Renders the title row of a bottom-sheet menu from a CommonMenuItem.Title. The text is passed as
 * a literal and a resource id. An accessory icon is shown, optionally tinted and clickable, only
 * when accessoryResourceId is set.
 */
package com.belmevik.core.ui.widget.menu.dialog.component.bottomsheet

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.ContextCompat
import com.belmevik.core.ui.databinding.CommonMenuBottomSheetTitleBinding
import com.belmevik.core.ui.support.extension.setTextFromEither
import com.belmevik.core.ui.widget.menu.dialog.component.CommonMenuComponent
import com.belmevik.core.ui.widget.menu.dialog.model.CommonMenuItem
import com.belmevik.core.ui.widget.menu.dialog.model.CommonMenuSender

internal class CommonMenuBottomSheetTitle(
    context: Context,
    menuItem: CommonMenuItem.Title,
) : CommonMenuComponent(context) {
    override val binding: CommonMenuBottomSheetTitleBinding = CommonMenuBottomSheetTitleBinding.inflate(inflater)

    init {
        with(binding) {
            titleText.setTextFromEither(menuItem.title, menuItem.titleResourceId)

            // The presence of accessoryResourceId decides everything: the icon's visibility, its
            // image, its optional tint and its click listener.
            menuItem.accessoryResourceId?.let {
                titleIcon.visibility = View.VISIBLE
                menuItem.accessoryResourceId?.let { titleIcon.setImageResource(it) }
                menuItem.accessoryTint?.let {
                    titleIcon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, it))
                }

                titleIcon.setOnClickListener { onIconClick(menuItem, it) }
            } ?: run {
                // Without an accessory id the icon is removed, so it takes no space and cannot be
                // tapped.
                titleIcon.visibility = View.GONE
            }
        }
    }

    private fun onIconClick(
        title: CommonMenuItem.Title,
        view: View,
    ) {
        // The tapped view is passed inside a CommonMenuSender. If onAccessoryButtonClick is null,
        // the click is ignored.
        title.onAccessoryButtonClick?.invoke(CommonMenuSender(view))
    }
}
