/*
 * Builds one clickable context-menu row from a CommonMenuItem.Menu: the title, an optional icon,
 * colors picked by the item's style and an optional start padding for the check mark. A click fans
 * out to three receivers in a fixed order: the container's action listener, then the group cell's
 * actionInfo, then the item's own onClick. The selected state lives in a private field that
 * setSelected updates together with the check mark and title color.
 */
package com.belmevik.core.ui.widget.menu.dialog.component.contextmenu

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.ContextCompat
import com.belmevik.core.ui.databinding.CommonMenuContextMenuItemBinding
import com.belmevik.core.ui.support.extension.setTextFromEither
import com.belmevik.core.ui.widget.menu.dialog.component.CommonMenuComponent
import com.belmevik.core.ui.widget.menu.dialog.component.common.CommonMenuGroupCell
import com.belmevik.core.ui.widget.menu.dialog.listener.CommonMenuActionListener
import com.belmevik.core.ui.widget.menu.dialog.model.CommonMenuItem
import com.belmevik.workscolorresource.R

internal class CommonMenuContextMenuItem(
    context: Context,
    menuItem: CommonMenuItem.Menu,
    onActionListener: CommonMenuActionListener?,
    val actionInfo: CommonMenuGroupCell.ActionInfo = CommonMenuGroupCell.ActionInfo.EMPTY
) : CommonMenuComponent(context), CommonMenuGroupCell {

    override val binding = CommonMenuContextMenuItemBinding.inflate(inflater)

    private var selected: Boolean = false
    /**
     * Selecting shows the check mark and switches the title color. Deselecting only hides the
     * mark, so the title keeps whatever color it had.
     */
    override fun setSelected(value: Boolean) =
        run {
            selected = value
            if (value) {
                binding.menuCheckMark.visibility = View.VISIBLE
                binding.menuTitle.setTextColor(ContextCompat.getColor(context, R.color.k))
            } else {
                binding.menuCheckMark.visibility = View.GONE
            }
        }

    init {
        with(binding) {
            menuTitle.setTextFromEither(menuItem.title, menuItem.titleResourceId)

            // The icon is shown only when resourceId is non-null. Otherwise it is GONE, so the row
            // takes no space for it.
            menuItem.resourceId?.let {
                menuIcon.visibility = View.VISIBLE
                menuIcon.setImageResource(it)
            } ?: run { menuIcon.visibility = View.GONE }

            // Each style sets the title color and, except for CUSTOM, the icon tint. A CUSTOM row
            // keeps whatever tint the icon already had.
            when (menuItem.style) {
                CommonMenuItem.Menu.Style.NORMAL,
                CommonMenuItem.Menu.Style.STATE -> {
                    binding.menuTitle.setTextColor(ContextCompat.getColor(context, R.color.o))
                    binding.menuIcon.imageTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(context, R.color.g))
                }

                CommonMenuItem.Menu.Style.DESTRUCTIVE -> {
                    binding.menuTitle.setTextColor(ContextCompat.getColor(context, R.color.p))
                    binding.menuIcon.imageTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(context, R.color.h))
                }

                CommonMenuItem.Menu.Style.CUSTOM -> {
                    binding.menuTitle.setTextColor(ContextCompat.getColor(context, R.color.o))
                }
            }

            // checkMarkPadding is a dimension resource id. Only the start padding is replaced;
            // top, end and bottom keep their current values.
            menuItem.checkMarkPadding?.let {
                binding.menuCheckMark.setPaddingRelative(
                    context.resources.getDimensionPixelSize(it),
                    binding.menuCheckMark.paddingTop,
                    binding.menuCheckMark.paddingEnd,
                    binding.menuCheckMark.paddingBottom
                )
            }

            // The container listener runs first and may dismiss the dialog. actionInfo and the
            // item's onClick still run afterwards in the same click.
            menuMainLayout.setOnClickListener {
                onActionListener?.onAction()
                actionInfo.invokeAction()
                menuItem.onClick?.invoke()
            }
        }

        // Only the stored state is taken over; the setter's view updates are not applied here.
        selected = rootView.isSelected

    }

}
