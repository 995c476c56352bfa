/*
 * Binds a guide block for a bottom sheet from a CommonMenuItem.Guide: an image resource, plus
 * title and description each passed as literal text and a resource id. All binding happens once,
 * at construction, and there are no click handlers.
 */
package com.belmevik.core.ui.widget.menu.dialog.component.bottomsheet

import android.content.Context
import com.belmevik.core.ui.databinding.CommonMenuBottomSheetGuideBinding
import com.belmevik.core.ui.support.extension.setTextFromEither
import com.belmevik.core.ui.widget.menu.dialog.component.CommonMenuComponent
import com.belmevik.core.ui.widget.menu.dialog.model.CommonMenuItem

internal class CommonMenuBottomSheetGuide(
    context: Context,
    menuItem: CommonMenuItem.Guide,
) : CommonMenuComponent(context) {
    override val binding = CommonMenuBottomSheetGuideBinding.inflate(inflater)

    init {
        with(binding) {
            guideImage.setImageResource(menuItem.image)

            guideTitle.setTextFromEither(menuItem.title, menuItem.titleResourceId)
            guideDesc.setTextFromEither(menuItem.desc, menuItem.descResourceId)
        }
    }
}
