/*
 * Renders one selectable row of a bottom-sheet menu from a CommonMenuItem.Menu: title, optional
 * description, icon, state label, and colours chosen by the item's style. All binding happens
 * once, in init. Later, setSelected toggles the check mark. A tap notifies the
 * CommonMenuActionListener, then runs actionInfo, then the item's own onClick, in that order.
 * Built with no menuItem, the row binds nothing and gets no click listener, and only setSelected
 * affects it.
 */
package com.belmevik.core.ui.widget.menu.dialog.component.bottomsheet

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.belmevik.core.ui.R
import com.belmevik.core.ui.databinding.CommonMenuBottomSheetItemBinding
import com.belmevik.core.ui.support.extension.setTextFromEither
import com.belmevik.core.ui.utils.ScreenUtils
import com.belmevik.core.ui.widget.menu.dialog.component.CommonMenuComponent
import com.belmevik.core.ui.widget.menu.dialog.component.common.CommonMenuGroupCell
import com.belmevik.core.ui.widget.menu.dialog.listener.CommonMenuActionListener
import com.belmevik.core.ui.widget.menu.dialog.model.CommonMenuItem

internal class CommonMenuBottomSheetItem(
    context: Context,
    menuItem: CommonMenuItem.Menu? = null,
    onActionListener: CommonMenuActionListener? = null,
    val actionInfo: CommonMenuGroupCell.ActionInfo = CommonMenuGroupCell.ActionInfo.EMPTY,
) : CommonMenuComponent(context),
    CommonMenuGroupCell {
    override val binding = CommonMenuBottomSheetItemBinding.inflate(inflater)

    /**
     * Set from the root view's selected state at the end of init. After that, only setSelected
     * changes it.
     */
    private var selected = false

    init {
        menuItem?.run {
            with(binding) {
                menuTitle.setTextFromEither(menuItem.title, menuItem.titleResourceId)
                // The description row is hidden only when both the literal text and the resource
                // id are null. Either one is enough to show it.
                if (menuItem.description == null && menuItem.descriptionResourceId == null) {
                    menuDescription.visibility = View.GONE
                } else {
                    menuDescription.visibility = View.VISIBLE
                    menuDescription.setTextFromEither(menuItem.description, menuItem.descriptionResourceId)
                }

                if (menuItem.resourceId == null && menuItem.customMenuIcon == null) {
                    menuIcon.visibility = View.GONE
                    menuCustomIconLayout.visibility = View.GONE
                } else {
                    // A plain resource icon takes precedence over a custom icon. For example, with
                    // resourceId set and customMenuIcon also set, only menuIcon is shown and the
                    // custom icon is never bound.
                    if (menuItem.resourceId != null) {
                        menuIcon.visibility = View.VISIBLE
                        menuItem.resourceId?.let { menuIcon.setImageResource(it) }
                    } else {
                        menuCustomIconLayout.visibility = View.VISIBLE
                        menuItem.customMenuIcon?.let {
                            bindCustomIcon(it)
                        }
                    }
                }

                // The label and state layouts are shown together whenever state text or its
                // resource id exists.
                if (menuItem.state == null && menuItem.stateResourceId == null) {
                    menuLabelLayout.visibility = View.GONE
                    menuStateLayout.visibility = View.GONE
                } else {
                    menuLabelLayout.visibility = View.VISIBLE
                    menuStateLayout.visibility = View.VISIBLE
                    menuStateText.setTextFromEither(menuItem.state, menuItem.stateResourceId)
                }

                // NORMAL and STATE share title colour o and icon tint g. DESTRUCTIVE uses p and h.
                // The tint is applied even when menuIcon is hidden.
                when (menuItem.style) {
                    CommonMenuItem.Menu.Style.NORMAL,
                    CommonMenuItem.Menu.Style.STATE,
                    -> {
                        menuTitle.setTextColor(
                            ContextCompat.getColor(context, com.belmevik.workscolorresource.R.color.o),
                        )
                        menuIcon.imageTintList =
                            ColorStateList.valueOf(
                                ContextCompat.getColor(context, com.belmevik.workscolorresource.R.color.g),
                            )
                    }

                    CommonMenuItem.Menu.Style.DESTRUCTIVE -> {
                        menuTitle.setTextColor(
                            ContextCompat.getColor(context, com.belmevik.workscolorresource.R.color.p),
                        )
                        menuIcon.imageTintList =
                            ColorStateList.valueOf(
                                ContextCompat.getColor(context, com.belmevik.workscolorresource.R.color.h),
                            )
                    }

                    // CUSTOM sets only the title colour and leaves the icon tint untouched, so any
                    // tint set on a custom icon stays.
                    CommonMenuItem.Menu.Style.CUSTOM -> {
                        menuTitle.setTextColor(
                            ContextCompat.getColor(context, com.belmevik.workscolorresource.R.color.o),
                        )
                    }
                }

                // The listener is on menuMainLayout, not the root view, so taps outside that
                // layout do not trigger the row.
                menuMainLayout.setOnClickListener { onMenuClick(onActionListener, this@CommonMenuBottomSheetItem, menuItem, it) }
            }
        }

        selected = rootView.isSelected
    }

    private fun onMenuClick(
        listener: CommonMenuActionListener?,
        item: CommonMenuBottomSheetItem,
        menu: CommonMenuItem.Menu,
        view: View,
    ) {
        // Called with its default arguments, unlike the button row, which passes shouldDismiss =
        // true explicitly.
        listener?.onAction()
        item.actionInfo.invokeAction()
        menu.onClick?.invoke()
    }

    /**
     * A URL wins over a resource: when url is non-null, the image loads asynchronously with Glide,
     * and resourceId, tint and backgroundColor are ignored.
     */
    private fun bindCustomIcon(customMenuIcon: CommonMenuItem.Menu.CustomMenuIcon) {
        if (customMenuIcon.url != null) {
            binding.menuUrlIcon.visibility = View.VISIBLE
            // 8 dp is converted to pixels for the card corner radius. Drawable d serves as both
            // the placeholder and the image shown if loading fails.
            binding.menuCustomIconLayout.radius = ScreenUtils.dpToPx(context, 8f)
            Glide.with(context)
                .load(customMenuIcon.url)
                .placeholder(R.drawable.d)
                .error(R.drawable.d)
                .into(binding.menuUrlIcon)
        } else {
            // Resource path: image, tint and card background are each applied only if present,
            // otherwise the layout defaults remain.
            binding.menuCustomIcon.visibility = View.VISIBLE
            customMenuIcon.resourceId?.let { binding.menuCustomIcon.setImageResource(it) }
            customMenuIcon.tint?.let {
                binding.menuCustomIcon.imageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(context, it))
            }
            customMenuIcon.backgroundColor?.let {
                binding.menuCustomIconLayout.setCardBackgroundColor(
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            context,
                            it,
                        ),
                    ),
                )
            }
        }
    }

    /**
     * The label layout becomes visible on every call, even for rows without state text, because it
     * holds the check mark.
     */
    override fun setSelected(value: Boolean) {
        selected = value

        binding.menuLabelLayout.visibility = View.VISIBLE

        if (selected) {
            binding.menuCheckMark.visibility = View.VISIBLE
            binding.menuTitle.setTextColor(
                ContextCompat.getColor(context, com.belmevik.workscolorresource.R.color.k),
            )
        } else {
            // INVISIBLE rather than GONE keeps the check mark's space, so the row layout does not
            // shift when selection toggles.
            binding.menuCheckMark.visibility = View.INVISIBLE
        }
    }

    companion object
}
