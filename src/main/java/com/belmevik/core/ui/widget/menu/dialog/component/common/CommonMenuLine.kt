/*
 * Draws a divider whose only varying part is its colour. Init picks a bottom-sheet or context-menu
 * colour resource by style and sets it as a flat ColorDrawable on lineBar.
 */
package com.belmevik.core.ui.widget.menu.dialog.component.common

import android.content.Context
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import com.belmevik.core.ui.databinding.CommonMenuLineBinding
import com.belmevik.core.ui.widget.menu.dialog.component.CommonMenuComponent
import com.belmevik.core.ui.widget.menu.dialog.model.CommonMenuStyle
import com.belmevik.workscolorresource.R

internal class CommonMenuLine @JvmOverloads constructor(
    context: Context,
    style: CommonMenuStyle
) : CommonMenuComponent(context) {
    override val binding = CommonMenuLineBinding.inflate(inflater)

    init {
        // This when lists both styles without an else. Adding a CommonMenuStyle value therefore
        // stops this from compiling until a colour is chosen for it.
        binding.lineBar.background = when(style) {
            CommonMenuStyle.BOTTOM_SHEET -> createBottomSheetDrawable()
            CommonMenuStyle.CONTEXT_MENU -> createContextMenuDrawable()
        }
    }

    private fun createBottomSheetDrawable(): ColorDrawable {
        return ColorDrawable(ContextCompat.getColor(context, R.color.bottom_sheet_line))
    }

    private fun createContextMenuDrawable(): ColorDrawable {
        return ColorDrawable(ContextCompat.getColor(context, R.color.context_menu_line))
    }
}
