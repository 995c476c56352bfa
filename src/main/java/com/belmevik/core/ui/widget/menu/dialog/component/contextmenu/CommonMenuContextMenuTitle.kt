/*
 * Shows a CommonMenuItem.Title as the heading row of a context menu. Its text comes from either
 * the title string or the title resource id.
 */
package com.belmevik.core.ui.widget.menu.dialog.component.contextmenu

import android.content.Context
import com.belmevik.core.ui.databinding.CommonMenuContextMenuTitleBinding
import com.belmevik.core.ui.support.extension.setTextFromEither
import com.belmevik.core.ui.widget.menu.dialog.component.CommonMenuComponent
import com.belmevik.core.ui.widget.menu.dialog.model.CommonMenuItem

internal class CommonMenuContextMenuTitle(
    context: Context,
    menuItem: CommonMenuItem.Title
) : CommonMenuComponent(context) {

    override val binding = CommonMenuContextMenuTitleBinding.inflate(inflater)

    init {
        binding.titleText.setTextFromEither(menuItem.title, menuItem.titleResourceId)
    }

}
